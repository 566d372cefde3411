/*
 * Runs as a foreground service that, once a minute on the main thread, reads the last known
 * location and reports it with the stored app token to the locationPing endpoint. onStartCommand
 * posts the ongoing notification and starts a ping that reschedules itself through the shared
 * handler. When the server's reply has an empty check_type, the service clears the is_checkin
 * preference and stops itself, and onDestroy removes any pending ping.
 */
package com.evbetro.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.pojoclasses.CommonPOJO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundService extends Service {
    private static final String CHANNEL_ID = "check_in";
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run pings and then reposts itself 60000 ms (one minute) later, so the loop lasts until
     * its callbacks are removed.
     */
    private final Runnable ping = new Runnable() {
        @Override
        public void run() {
            pingLocation();
            handler.postDelayed(this, 60000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        // Importance low keeps the ongoing notification silent.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.checkin), NotificationManager.IMPORTANCE_LOW));
        startForeground(1, new Notification.Builder(this, CHANNEL_ID).setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.checkin)).setSmallIcon(R.drawable.location_blue_small).build());
        // Removing the ping before posting it stops a repeated start command from running two ping
        // loops at once.
        handler.removeCallbacks(ping);
        handler.post(ping);
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    private void pingLocation() {
        final SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        Location location = new GpsTrackerCriteria(this).getLocation();
        // With no known location this round sends nothing, but the runnable has still scheduled
        // the next ping.
        if (location == null) {
            return;
        }
        // For example, token "abc" at latitude 12.5 and longitude 77.25 gives
        // "api/locationPing/abc/12.5/77.25/format/json".
        String url = "api/locationPing/" + pref.getString("app_token", "") + "/" + location.getLatitude() + "/" + location.getLongitude() + "/format/json";
        MainApplication.apiManager.locationPing(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                try {
                    // The message field itself holds JSON text. A null body, a message that does
                    // not parse or a missing check_type all land in the catch and leave the
                    // service running.
                    if (new JSONObject(response.body().getMessage()).getString("check_type").isEmpty()) {
                        // commit writes the preference synchronously, so the flag is stored before
                        // stopSelf ends the service.
                        pref.edit().putBoolean("is_checkin", false).commit();
                        stopSelf();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(ping);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
