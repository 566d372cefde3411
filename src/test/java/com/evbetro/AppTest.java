package com.evbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;


import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.WorkTimeServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static WorkTimeServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WorkTimeServer.start(0);
        System.setProperty("evbetro.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(ok);
    }

    private static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void splashWhenLoggedOutOpensLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(ActivityLogin.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void loginStoresEmployeeAndOpensHome() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        activity.binding.email.setText("ola.nordmann@example.com");
        activity.binding.password.setText("Worktime123");
        activity.binding.checkBox.setChecked(true);
        activity.binding.signIn.performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted(activity)) != null);
        assertEquals(ActivityHome.class.getName(), started[0].getComponent().getClassName());
        assertTrue(pref().getBoolean("is_login", false));
        await(() -> server.records("employee").stream().anyMatch(e -> !"".equals(e.getOrDefault("notification_identifier", ""))));
    }
}
