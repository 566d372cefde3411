/*
 * Drives the app's screens under Robolectric against a stub HTTP server and checks splash routing,
 * login, map, check-in, timer, holiday, notification and settings flows through the intents
 * started, the dialogs shown and the records the server holds. A class-wide server is restarted
 * before each test on the same port, and serverFails can swap it for a listener that answers every
 * request with status 500 and counts them. Server answers come back asynchronously, so the await
 * helpers step the main looper, advance the shadow clock and sleep in rounds until a condition
 * holds. loggedIn and atOslo set up the saved login state and device location that most tests
 * start from.
 */
package com.evbetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetro.common.BackgroundService;
import com.evbetro.common.FuseLocationProvider;
import com.evbetro.fragments.CheckinFragment;
import com.evbetro.fragments.FragmentSupport;
import com.evbetro.fragments.HolidayFragment;
import com.evbetro.fragments.MapFragment;
import com.evbetro.fragments.NotificationFragment;
import com.evbetro.fragments.SettingFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import stubserver.WorkTimeServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Replaced with a new instance in each freshServer call; its port stays fixed after the first
     * start.
     */
    private static WorkTimeServer server;
    /**
     * Set by serverFails and stopped at the start of the next test, which frees its port for the
     * restarted stub.
     */
    private static HttpServer failing;
    /**
     * Incremented by the failing server's handler and read by the test thread, hence atomic;
     * serverFails resets it before starting.
     */
    private static final AtomicInteger errors = new AtomicInteger();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Retrofit hands callbacks to the main looper, as on a phone, only where the VM is Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
        // Port 0 lets the system pick a free port, and every later restart reuses that port.
        server = WorkTimeServer.start(0);
        System.setProperty("evbetro.baseUrl", server.baseUrl());
    }

    /** A fresh server with the seed data for each test, on the port that ApiManager keeps. */
    @Before
    public void freshServer() throws Exception {
        // After serverFails the failing listener holds the port, so it must stop before the stub
        // can bind that port again.
        if (failing != null) failing.stop(0);
        server.stop();
        server = WorkTimeServer.start(server.port());
        app = RuntimeEnvironment.getApplication();
        // Puts location mode at high accuracy so every test starts with location switched on.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SharedPreferences pref() {
        // The same preference file the tests write login and check-in state into, and read back to
        // see what the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Runs the main looper task by task (the timer's clock reposts at once) while time moves on. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean ok = false;
        // There are up to 300 rounds, each with at most 100 tasks, 100 ms of shadow time and 20 ms
        // of sleep. That gives a condition about 6 s of real time and 30 s of shadow time. After
        // the last round the condition is not checked again, because i < 300 fails first.
        for (int i = 0; i < 300 && !(ok = done.getAsBoolean()); i++) {
            // The cap of 100 stops a task that reposts itself from holding a round forever; isIdle
            // ends the round early when nothing is due.
            for (int n = 0; n < 100 && !looper.isIdle(); n++) looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            // The real sleep gives server and HTTP client threads time to deliver answers between
            // rounds.
            Thread.sleep(20);
        }
        assertTrue(ok);
    }

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        Object[] got = new Object[1];
        // The one-element array lets the lambda hand out the first non-null value the supplier
        // gives.
        await(() -> (got[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T t = (T) got[0];
        return t;
    }

    private Intent started() throws InterruptedException {
        // Each getNextStartedActivity call removes the intent it returns. Permission-request
        // intents are skipped so callers see the next screen, and a null result makes await try
        // again.
        return await(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) i = shadowOf(app).getNextStartedActivity();
            return i;
        });
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares only the target class name, not extras or flags.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for a dialog showing the text and returns it. */
    private static Dialog dialogWith(String text) throws InterruptedException {
        // Looks only at the latest dialog's android.R.id.message view, so the text must sit in
        // that standard message view; a substring match is enough.
        return await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView m = d == null ? null : d.findViewById(android.R.id.message);
            return m != null && m.getText().toString().contains(text) ? d : null;
        });
    }

    /** In the server's place on its port: every request gets an error status and no body. */
    private static void serverFails() throws Exception {
        server.stop();
        failing = HttpServer.create(new InetSocketAddress(server.port()), 0);
        failing.createContext("/", ex -> {
            // A length of -1 sends the 500 status with no body; the counter rises only after the
            // exchange closes, so a count of n means n answers went out.
            ex.sendResponseHeaders(500, -1);
            ex.close();
            errors.incrementAndGet();
        });
        // Reset before start, so no request from an earlier test is counted.
        errors.set(0);
        failing.start();
    }

    /** Waits until n requests got an error and the app has had the answers. */
    private static void errorsAnswered(int n) throws InterruptedException {
        // First waits for n failing answers, then sleeps 300 ms so they reach the client.
        await(() -> errors.get() >= n);
        Thread.sleep(300);
        int[] rounds = {0};
        // The check runs before each round, so this runs five looper rounds: counts 0 to 4 are
        // false, and the sixth check sees 5 and stops, letting posted callbacks run.
        await(() -> rounds[0]++ == 5);
    }

    private static String get(String path) throws Exception {
        // A plain GET against the current server that bypasses the app; the body is decoded as
        // UTF-8.
        try (java.io.InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** The employee as the login screen leaves him: logged in with the server's token. */
    private String loggedIn() throws Exception {
        // The greedy prefix makes the regex keep the word that follows the last app_token, so a
        // body like {"app_token":"abc123"} gives abc123. If there is no match, replaceAll returns
        // the whole body unchanged.
        String token = get("api/login/ola.nordmann@example.com/Worktime123/android/device/format/json").replaceAll("(?s).*app_token\\W+(\\w+).*", "$1");
        // commit writes synchronously, so the state is in place before any activity is built.
        pref().edit().putBoolean("is_login", true).putString("app_token", token).putString("id", "1")
                .putString("employee_id", "1001").putString("lang", "en").commit();
        return token;
    }

    /** Location allowed and the device standing at Karl Johans gate 1 in Oslo. */
    private void atOslo() {
        // Fine, coarse and background location are all granted up front, so no prompt stands in
        // the way.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(59.9105);
        l.setLongitude(10.7505);
        l.setTime(System.currentTimeMillis());
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static void offline() {
        // A null active network makes connectivity checks report no connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static Map<String, String> openCheckIn() {
        // Returns the first checkin record whose checkout_time is empty, or null when every
        // check-in is closed. Each record must carry that key, since a missing one makes get
        // return null.
        return server.records("checkin").stream().filter(c -> c.get("checkout_time").isEmpty()).findFirst().orElse(null);
    }

    private ActivityHome homeOn(int tab) throws Exception {
        // setup runs the activity through create, start and resume before the tab is clicked.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        home.findViewById(tab).performClick();
        return home;
    }

    private static <F extends Fragment> F shown(ActivityHome home, Class<F> type) throws InterruptedException {
        return await(() -> {
            // Matches only once the fragment in frame_container has the wanted class and a created
            // view, so callers can use getView at once.
            Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            return type.isInstance(f) && f.getView() != null ? type.cast(f) : null;
        });
    }

    // Splash routing

    @Test
    public void splashRoutesByConnectionLoginAndCheckIn() throws Exception {
        // With no saved login, the splash is expected to open the login screen.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertOpens(ActivityLogin.class, started());

        String token = loggedIn();
        // A logged-in start without location permission is expected to ask for it, and the test
        // waits for that request before granting it.
        MainActivity asking = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shadowOf(asking).getLastRequestedPermission());
        atOslo();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertOpens(ActivityHome.class, started());

        get("api/checkIn/" + token + "/MANUAL/10.7505/59.9105/null/null/format/json");
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent timer = started();
        assertOpens(ActivityTimer.class, timer);
        assertEquals("MANUAL", timer.getStringExtra("type"));

        // With no network, the splash is expected to open the no-internet screen even though a
        // check-in is open.
        offline();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertOpens(ActivityNoInternet.class, started());
    }

    @Test
    public void splashGoesOnBySavedStateWithoutServerAnswer() throws Exception {
        loggedIn();
        atOslo();
        // Every request fails, yet the splash is expected to fall back on the saved login and open
        // home.
        serverFails();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertOpens(ActivityHome.class, started());

        // With no listener, connections are refused instead of answered with 500, and home is
        // still expected.
        failing.stop(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertOpens(ActivityHome.class, started());
    }

    // Login and notification token

    @Test
    public void loginValidatesAndStoresEmployee() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Each click is expected to stop at the first unmet check, in order: email, password,
        // terms checkbox, and then the server's rejection of the wrong password.
        login.binding.signIn.performClick();
        dialogWith(login.getString(R.string.validation_msg_email));
        login.binding.email.setText("ola.nordmann@example.com");
        login.binding.signIn.performClick();
        dialogWith(login.getString(R.string.validation_msg_pass));
        login.binding.password.setText("wrong/1");
        login.binding.signIn.performClick();
        dialogWith(login.getString(R.string.validation_msg_term));
        login.binding.checkBox.setChecked(true);
        login.binding.signIn.performClick();
        dialogWith("Invalid email or password");
        // A rejected login must leave is_login false.
        assertEquals(false, pref().getBoolean("is_login", false));

        login.binding.password.setText("Worktime123");
        login.binding.signIn.performClick();
        assertOpens(ActivityHome.class, started());
        assertTrue(pref().getBoolean("is_login", false));
        assertEquals("1001", pref().getString("employee_id", ""));
        // After login the app is expected to register a notification identifier with the server;
        // it may arrive later, hence the wait.
        await(() -> !server.records("employee").get(0).getOrDefault("notification_identifier", "").isEmpty());
    }

    // Language choice

    @Test
    public void languageFlagShowsEachLanguage() {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        // Four clicks step through nb, sv, da and en. After each one, the sign-in text must equal
        // the string resolved for that locale, which fixes the cycle order.
        for (String lang : new String[] {"nb", "sv", "da", "en"}) {
            login.binding.layoutimage.performClick();
            android.content.res.Configuration c = new android.content.res.Configuration(app.getResources().getConfiguration());
            c.setLocale(new java.util.Locale(lang));
            assertEquals(app.createConfigurationContext(c).getString(R.string.signIn), login.binding.signIn.getText().toString());
        }
    }

    // Password recovery

    @Test
    public void passwordRecoveryShowsServerAnswer() throws Exception {
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        login.binding.passRecovery.performClick();
        // The popup is taken right after the click without waiting, so it must already be showing.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.email)).setText("ola.nordmann@example.com");
        popup.findViewById(R.id.requestPassword).performClick();
        // Waits for the server's message, which names the address entered.
        dialogWith("Instructions to reset your password have been sent to ola.nordmann@example.com");
    }

    // Home

    @Test
    public void homeTabsShowTheirFragments() throws Exception {
        loggedIn();
        atOslo();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        shown(home, MapFragment.class);
        // Tabs and fragment classes are paired by index; the map is what shows before any click.
        int[] tabs = {R.id.navigation_cart, R.id.navigation_gifts, R.id.notification, R.id.navigation_profile};
        Class<?>[] fragments = {HolidayFragment.class, CheckinFragment.class, NotificationFragment.class, SettingFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            shown(home, fragments[i].asSubclass(Fragment.class));
        }
    }

    @Test
    public void homeSendsToSettingsOnlyWhenLocationIsRefusedForGood() throws Exception {
        loggedIn();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Request codes 50 and 21 are checked the same way. A denial while a rationale may still
        // be shown must not open settings, and a denial without one must.
        for (int request : new int[] {50, 21}) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
            home.onRequestPermissionsResult(request, location, new int[] {PackageManager.PERMISSION_DENIED});
            // Drains every started intent; none may be the app-details settings screen.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                assertTrue(!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], false);
            home.onRequestPermissionsResult(request, location, new int[] {PackageManager.PERMISSION_DENIED});
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started().getAction());
        }
    }

    @Test
    public void homeReturnLeavesOneObserverEach() throws Exception {
        loggedIn();
        atOslo();
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).setup();
        shown(home.get(), MapFragment.class);
        // Kept so the test can see this provider lose its observers once the activity returns
        // offline.
        FuseLocationProvider first = home.get().fuseLocationProvider;
        offline();
        // A full stop and restart while offline must start exactly one no-internet screen and
        // leave the earlier provider with no observers.
        home.pause().stop().start().resume();
        assertOpens(ActivityNoInternet.class, started());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        await(() -> !first.hasObservers());
    }

    @Test
    public void refusedTokenLogsOut() throws Exception {
        // The server does not know this token, so home is expected to open login, finish itself
        // and clear is_login.
        pref().edit().putBoolean("is_login", true).putString("app_token", "expired").commit();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        assertOpens(ActivityLogin.class, started());
        assertTrue(home.isFinishing());
        assertEquals(false, pref().getBoolean("is_login", true));
    }

    // Map

    @Test
    public void mapMarksNearbyPropertiesSearchesAndChecksIn() throws Exception {
        loggedIn();
        atOslo();
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MapFragment mapFragment = shown(home, MapFragment.class);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapFragment.getChildFragmentManager().findFragmentById(R.id.maps)).getMapAsync(m -> map[0] = m);
        // Exactly two markers must appear around the Oslo position.
        await(() -> map[0] != null && map[0].getMarkers().size() == 2);

        ((EditText) mapFragment.getView().findViewById(R.id.myautocomplete)).setText("storgata");
        android.widget.ListView found = mapFragment.getView().findViewById(R.id.listitem);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());

        // The marker opens the property popup. Its check-in button and then the positive button of
        // the confirming dialog should lead to the timer, with a PROPERTY check-in on the server.
        map[0].performMarkerClick(map[0].getMarkers().get(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.checkin_property).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertOpens(ActivityTimer.class, started());
        assertEquals("PROPERTY", openCheckIn().get("check_type"));

        // A failed refresh keeps the markers usable, and a failed check-in keeps the map.
        serverFails();
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(59.911);
        moved.setLongitude(10.751);
        // A location change while every request fails: two failing answers are awaited, then the
        // second marker must still open its popup.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(moved);
        errorsAnswered(2);
        map[0].performMarkerClick(map[0].getMarkers().get(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.checkin_property).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The failed check-in is the third failing request, and no screen may open after it.
        errorsAnswered(3);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // Check-in list

    @Test
    public void checkinListShowsNearbyAndChecksInManually() throws Exception {
        loggedIn();
        atOslo();
        // homeOn builds home and clicks the check-in tab.
        CheckinFragment list = shown(homeOn(R.id.navigation_gifts), CheckinFragment.class);
        View rows = list.getView();
        // Nearby addresses and a project name must show, and the Dronning Eufemias gate address
        // must not be listed.
        await(() -> textShown(rows, "Karl Johans gate 1, 0154 Oslo") && textShown(rows, "Facade renovation"));
        assertTrue(textShown(rows, "Storgata 20, 0184 Oslo"));
        assertEquals(false, textShown(rows, "Dronning Eufemias gate 16, 0191 Oslo"));

        // findViewById returns the first checkin button in the list.
        rows.findViewById(R.id.checkin).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertOpens(ActivityTimer.class, started());
        assertEquals("MANUAL", openCheckIn().get("check_type"));
        // A manual check-in is also expected to set is_checkin in preferences.
        assertTrue(pref().getBoolean("is_checkin", false));

        // A failed refresh leaves the shown rows usable.
        serverFails();
        // Idling 61 shadow seconds runs delayed tasks due within that time, which is expected to
        // make one failing request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        errorsAnswered(1);
        ArrayList<View> found = new ArrayList<>();
        rows.findViewsWithText(found, "Storgata 20, 0184 Oslo", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before);
    }

    /**
     * A depth-first search for a TextView whose whole text equals the given string.
     */
    private static boolean textShown(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (textShown(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    // Timer

    private ActivityController<ActivityTimer> timerForOpenCheckIn() throws Exception {
        // Opens a PROPERTY check-in on the server, stores the matching preferences and builds the
        // timer intent from the server's check_time.
        String token = loggedIn();
        atOslo();
        get("api/checkIn/" + token + "/PROPERTY/1/59.9105/10.7505/59.9105/format/json");
        pref().edit().putBoolean("is_checkin", true).putString("type", "PROPERTY").putString("idToSend", "1").commit();
        Intent intent = new Intent(app, ActivityTimer.class).putExtra("check_in_time", openCheckIn().get("check_time")).putExtra("type", "PROPERTY");
        // Not made visible: its clock reposts itself at once, so the looper never idles.
        ActivityController<ActivityTimer> timer = Robolectric.buildActivity(ActivityTimer.class, intent).create().start().postCreate(null).resume();
        // Returns only after the activity's check_type field is non-null.
        await(() -> timer.get().check_type);
        return timer;
    }

    @Test
    public void timerChecksOutWithComment() throws Exception {
        ActivityTimer timer = timerForOpenCheckIn().get();
        timer.findViewById(R.id.checkout).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.comment)).setText("Left early/ill?");
        popup.findViewById(R.id.checkoutpopup).performClick();
        assertOpens(ActivityHome.class, started());
        // The first record is the check-in opened by timerForOpenCheckIn, now closed by the
        // employee.
        Map<String, String> closed = server.records("checkin").get(0);
        assertEquals("Left early/ill?", closed.get("comment"));
        assertEquals("EMPLOYEE", closed.get("checked_out_by"));
    }

    @Test
    public void timerStartsServiceThatPingsLocation() throws Exception {
        ActivityController<ActivityTimer> timer = timerForOpenCheckIn();
        // The timer is expected to start BackgroundService. Robolectric only records that intent,
        // so the test runs the service by hand after destroying the activity and waits for
        // last_ping.
        Intent service = await(() -> shadowOf(app).getNextStartedService());
        assertOpens(BackgroundService.class, service);
        timer.pause().stop().destroy();
        Robolectric.buildService(BackgroundService.class, service).create().startCommand(0, 1);
        await(() -> server.records("employee").get(0).get("last_ping") != null);
    }

    @Test
    public void timerHelpOpensSupportPageForToken() throws Exception {
        ActivityTimer timer = timerForOpenCheckIn().get();
        timer.findViewById(R.id.help).performClick();
        Intent help = started();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The support page URL must end with the saved app token.
        assertEquals("https://support.worktime.example/employee/" + pref().getString("app_token", ""), help.getDataString());
    }

    @Test
    public void offlinePastTenMinutesChecksOutBySystem() throws Exception {
        // 11 × 60000 ms is eleven minutes ago, just past the ten-minute limit. With
        // force_internet_off set, the timer is expected to check out with SYSTEM.
        String tenMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 11 * 60000));
        pref().edit().putBoolean("force_internet_off", true).putString("datetime", tenMinutesAgo)
                .putString("lat", "59.9105").putString("long", "10.7505").commit();
        timerForOpenCheckIn();
        await(() -> openCheckIn() == null);
        assertEquals("SYSTEM", server.records("checkin").get(0).get("checked_out_by"));
    }

    // Holidays

    @Test
    public void holidaysListedAndRangeChecked() throws Exception {
        loggedIn();
        HolidayFragment holidays = shown(homeOn(R.id.navigation_cart), HolidayFragment.class);
        RecyclerView list = holidays.getView().findViewById(R.id.listHoliday);
        // One holiday is expected on the fresh server before any add.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        ((TextView) holidays.getView().findViewById(R.id.startDate)).setText("10/08/2030");
        ((TextView) holidays.getView().findViewById(R.id.endDate)).setText("01/08/2030");
        holidays.getView().findViewById(R.id.addHoliday).performClick();
        dialogWith(holidays.getString(R.string.date_check_holiday));
        assertEquals(1, server.records("holiday").size());

        ((TextView) holidays.getView().findViewById(R.id.endDate)).setText("20/08/2030");
        holidays.getView().findViewById(R.id.addHoliday).performClick();
        dialogWith(holidays.getString(R.string.holiday_success));
        // 10/08/2030 as typed must reach the server as 2030-08-10.
        assertEquals("2030-08-10", server.records("holiday").get(1).get("startDate"));
        assertEquals(2, list.getAdapter().getItemCount());

        // With the same valid range, a repeat add is expected to send one request, which fails.
        serverFails();
        holidays.getView().findViewById(R.id.addHoliday).performClick();
        errorsAnswered(1);
    }

    // Notifications

    @Test
    public void notificationsListed() throws Exception {
        loggedIn();
        NotificationFragment notifications = shown(homeOn(R.id.notification), NotificationFragment.class);
        RecyclerView list = notifications.getView().findViewById(R.id.rvMenu);
        // Two notifications are expected in the list.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    // Settings

    @Test
    public void changePasswordNeedsMatchingEntries() throws Exception {
        loggedIn();
        SettingFragment settings = shown(homeOn(R.id.navigation_profile), SettingFragment.class);
        settings.getView().findViewById(R.id.changePassword).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.newPass)).setText("Summer2030");
        ((EditText) popup.findViewById(R.id.confirmPass)).setText("Winter2030");
        // Mismatched entries must be refused with a local message before any change reaches the
        // server.
        popup.findViewById(R.id.btnChangePassword).performClick();
        dialogWith(settings.getString(R.string.password_not_match));

        ((EditText) popup.findViewById(R.id.confirmPass)).setText("Summer2030");
        popup.findViewById(R.id.btnChangePassword).performClick();
        dialogWith("Your password has been changed");
        // The new password must reach the server as typed.
        assertEquals("Summer2030", server.records("employee").get(0).get("password"));
    }

    @Test
    public void logoutAfterConfirming() throws Exception {
        loggedIn();
        SettingFragment settings = shown(homeOn(R.id.navigation_profile), SettingFragment.class);
        settings.getView().findViewById(R.id.logout).performClick();
        // button1 is the positive button, confirming the logout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertOpens(ActivityLogin.class, started());
        assertEquals(false, pref().getBoolean("is_login", true));
    }

    @Test
    public void deactivateShowsTermsAndNeedsConsent() throws Exception {
        loggedIn();
        SettingFragment settings = shown(homeOn(R.id.navigation_profile), SettingFragment.class);
        settings.getView().findViewById(R.id.withMyConcent).performClick();
        // Waits for the dialog that holds a webwiew view, since another dialog may be the latest
        // at first.
        Dialog terms = await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.webwiew) != null ? d : null;
        });
        assertTrue(((TextView) terms.findViewById(R.id.webwiew)).getText().toString().startsWith("By withdrawing your consent"));
        terms.findViewById(R.id.deactivate).performClick();
        // Without the checkbox, deactivation must be refused and active must stay "1".
        dialogWith(settings.getString(R.string.deactive_accout_checkbox_valid_msg));
        assertEquals("1", server.records("employee").get(0).get("active"));

        ((android.widget.CheckBox) terms.findViewById(R.id.checkBox)).setChecked(true);
        terms.findViewById(R.id.deactivate).performClick();
        assertOpens(ActivityLogin.class, started());
        // After consent, active becomes "0" and login opens.
        assertEquals("0", server.records("employee").get(0).get("active"));
    }

    // Support ticket

    @Test
    public void supportTicketSubmitted() throws Exception {
        loggedIn();
        SettingFragment settings = shown(homeOn(R.id.navigation_profile), SettingFragment.class);
        settings.getView().findViewById(R.id.help).performClick();
        // The support form replaces settings in the home activity's container.
        FragmentSupport support = shown((ActivityHome) settings.getActivity(), FragmentSupport.class);
        ((EditText) support.getView().findViewById(R.id.shortDesc)).setText("Map is empty");
        support.getView().findViewById(R.id.submit).performClick();
        // Each test starts a fresh server, so this is its first ticket, numbered #1.
        dialogWith("Your ticket #1 has been sent to support");
        assertEquals("Map is empty", server.records("ticket").get(0).get("shortDescription"));
    }

    // No internet

    @Test
    public void noInternetRefreshReturnsWhenOnline() throws Exception {
        ActivityNoInternet screen = Robolectric.buildActivity(ActivityNoInternet.class).setup().get();
        // The network is online here, so refresh is expected to finish the screen.
        screen.findViewById(R.id.refresh).performClick();
        assertTrue(screen.isFinishing());
    }
}
