/*
 * Entry screen that decides where the user goes next. onCreate watches connectivity: offline opens
 * ActivityNoInternet, while online schedules CheckIsLoginOrNot, which after a delay reads is_login
 * from the "MyPref" preferences. For a logged-in user it applies the saved language and reads the
 * last known location. fetchDetails then pings the server with the stored token and coordinates
 * and records is_checkin from the reply, and goToNextPage opens ActivityTimer, ActivityHome or
 * ActivityLogin. The fields lang, token, crrlat, crrlong, check_in_time and type carry state
 * between these asynchronous callbacks.
 */
package com.evbetro;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evbetro.common.ConnectionStateMonitor;
import com.evbetro.pojoclasses.CommonPOJO;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before CheckIsLoginOrNot reads the login flag.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    public static String NOTIFICATION_CHANNEL_ID = "TimeMe2019";
    ConnectionStateMonitor connectionStateMonitor;
    SharedPreferences pref;
    String check_in_time, type,lang,token;
    public static final String baseURL="https://portal.sample-host.example/mobile/";
    /**
     * These stay 0.0 until a non-null last location arrives, so a ping without a location sends
     * "0.0/0.0" as the coordinate segments.
     */
    double crrlat = 0.0, crrlong = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        connectionStateMonitor = new ConnectionStateMonitor(this);
        // Each time the observed value is true, another delayed login check is scheduled. A false
        // value opens ActivityNoInternet on top of this activity without finishing it.
        connectionStateMonitor.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isOnline) {

                if (isOnline){
                    CheckIsLoginOrNot();
                }else {
                    Log.d("testAPPPP","testOnl1");
                    Intent in = new Intent(MainActivity.this, ActivityNoInternet.class);
                    startActivity(in);
                }

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    void CheckIsLoginOrNot() {
        // The no-argument Handler posts to the calling thread's looper. The runnable reads
        // is_login only when it fires, so a flag written during the delay is still seen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Boolean isLogin = pref.getBoolean("is_login", false);
                if (isLogin) {
                    fetchCheckinDetails();
                } else {
                    Intent intent = new Intent(MainActivity.this, ActivityLogin.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // close this activity
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }
    void changeLanguage(){
        // Reads the lang field, so callers must assign it first. The new Locale replaces the
        // configuration of this activity's Resources.
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }
    private void fetchCheckinDetails() {
        // "en" is the fallback when no language was saved.
        lang=pref.getString("language","en");
        changeLanguage();
        token = pref.getString("app_token", "");

        FusedLocationProviderClient mFusedLocationClient = new FusedLocationProviderClient(MainActivity.this);
        // On API 23 and above, the location is read only when fine or coarse location permission
        // is already granted, else both are requested. Below 23, permissions are granted at
        // install, so it is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Do the check for the permission
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations, this can be null.
                                if (location != null) {
                                    crrlat = location.getLatitude();
                                    crrlong = location.getLongitude();
                                    fetchDetails();
                                } else {
                                    // A null location still leads to the ping, with crrlat and
                                    // crrlong unchanged from their previous values (0.0 on the
                                    // first run).
                                    fetchDetails();
                                }

                            }
                        });
            } else {
                checkPermission(50);
            }
        } else {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {

                            // Got last known location. In some rare situations, this can be null.
                            if (location != null) {

                                crrlat = location.getLatitude();
                                crrlong = location.getLongitude();

                                fetchDetails();

                            } else {
                                fetchDetails();
                            }

                        }
                    });
        }
    }

    /**
     * Routing after the ping. If is_login and is_checkin are both true, it opens ActivityTimer
     * with check_in_time and type from fetchDetails. If is_login is true and is_checkin false, it
     * opens ActivityHome. If is_login is false, it opens ActivityLogin. Each branch clears any
     * activities above the target in the task and finishes this one, so Back does not return here.
     */
    private void goToNextPage() {
        Log.d("ResponsePOJOO", "" + pref.getBoolean("is_checkin", false));
        Boolean isLogin = pref.getBoolean("is_login", false);
        if (isLogin) {
            Boolean is_checkin = pref.getBoolean("is_checkin", false);
            if (is_checkin) {
                lang=pref.getString("language","en");
                changeLanguage();
                Intent intent = new Intent(MainActivity.this, ActivityTimer.class);
                intent.putExtra("check_in_time", check_in_time);
                intent.putExtra("type", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // close this activity
                finish();
            } else {
                lang=pref.getString("language","en");
                changeLanguage();
                Intent intent = new Intent(MainActivity.this, ActivityHome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // close this activity
                finish();
            }

        } else {
            Intent intent = new Intent(MainActivity.this, ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // close this activity
            finish();
        }
    }

    private void fetchDetails() {

        Log.d("testAPPPP","fetchDetails");

        // The token and coordinates become path segments, and the doubles are turned into text by
        // concatenation. For example, latitude 12.5 and longitude 77.25 give
        // ".../12.5/77.25/format/json".
        String params = "api/locationPing/" + token + "/" + crrlat + "/" + crrlong + "/format/json";
        // the token is masked so it never reaches the log
        Log.d("ResponsePOJOOSPLASH", "api/locationPing/***/" + crrlat + "/" + crrlong + "/format/json");
        MainApplication.apiManager.locationPing(params, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                CommonPOJO commonPOJO = response.body();
                try {
                    Log.d("ResponsePOJOOSPLASH", commonPOJO.getMessage());
                    // The message field is itself a JSON string, parsed again here, and an empty
                    // check_type means the user is not checked in. A null body (an error status)
                    // or a missing key throws, and the catch below routes by the saved flags.
                    if (commonPOJO.getCode().equalsIgnoreCase("success")) {
                        JSONObject jsonObject = new JSONObject(commonPOJO.getMessage());
                        String check_type = jsonObject.getString("check_type");
                        if (check_type == null || check_type.equals("")) {
                            //Not checkin yet
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("is_checkin", false);
                            // commit writes synchronously, before goToNextPage reads is_checkin
                            // back from the same preferences.
                            editor.commit();
                        } else {
                            //Have checkin
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("is_checkin", true);
                            editor.commit();

                            // Kept in fields because goToNextPage, called just below, forwards
                            // them as intent extras to ActivityTimer.
                            check_in_time = jsonObject.getString("check_time");
                            type = jsonObject.getString("check_type");
                        }
                        goToNextPage();
                    } else {
                        // Any code other than "success" (compared ignoring case) sends the user to
                        // login.
                        Intent intent = new Intent(MainActivity.this, ActivityLogin.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // close this activity
                        finish();
                    }
                } catch (Exception e) {
                    goToNextPage();
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // A failed request routes by the flags saved from the last answer.
                Log.d("ResponsePOJOO", "" + t.getMessage());
                goToNextPage();
            }
        });
    }
    /**
     * Returns false when a request is issued, and the answer arrives later in
     * onRequestPermissionsResult. When both location permissions are already held, or below API
     * 23, it starts the login check at once and returns true.
     */
    private boolean checkPermission(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            if (!PermissionUtils.hasPermissions(this, permission)) {
                requestPermissions(permission, requestCode);
                return false;
            }else {
                CheckIsLoginOrNot();
            }
        } else {
            CheckIsLoginOrNot();
        }
        return true;
    }
    /**
     * Counts re-requests made after a denial that may still be asked again.
     * onRequestPermissionsResult allows one before finishing.
     */
    int count = 0;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
       Log.d("onRequest",""+grantResults);
        // An empty grantResults array means the request was interrupted, so nothing happens.
        if (grantResults.length > 0) {
            boolean canAskAgain = false;
            for (int i = 0; i < grantResults.length; i++) {
                int permission = grantResults[i];
                // Each granted entry schedules its own login check, so granting both fine and
                // coarse location schedules two.
                if (permission == PackageManager.PERMISSION_GRANTED) {
                   CheckIsLoginOrNot();


                } else {
                    //permission is denied (this is the first time, when "never ask again" is not checked) so ask again explaining the usage of permission
                    //   shouldShowRequestPermissionRationale will return true
                    //show the dialog or snackbar saying its necessary and try again otherwise proceed with setup.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        //user also CHECKED "never ask again"
                        //direct the user to the app settings
                        openApplicationSettingsPage(this);
                    } else {
                        // Set when the system would still show a rationale, meaning the permission
                        // may be requested again.
                        canAskAgain = true;
                    }
                }
            }
            // Worked case: the first such denial, with count at 0, raises count to 1 and asks
            // again with request code 50. A second such denial finds count equal to 1 and finishes
            // the activity.
            if (canAskAgain) {
                if(count==1) {
                    finish();
                    return;
                }
                count++;
                checkPermission(50);

            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Both buttons finish this
     * activity, and SETTINGS first opens the app's system details page.
     */
    public void openApplicationSettingsPage(final Context context) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    context);
            alertDialogBuilder.setTitle("You have denied required permissions");
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("You have denied required permissions with Don't ask again. Please grant required permissions");
            alertDialogBuilder.setPositiveButton("SETTINGS",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            intent.setAction(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI built from the package name tells the settings
                            // screen which app to show.
                            final Uri uri = Uri.fromParts("package",
                                    context.getPackageName(), null);
                            intent.setData(uri);
                            context.startActivity(intent);
                            finish();
                        }
                    });

            alertDialogBuilder.setNegativeButton("NO",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            dialog.cancel();
                            finish();
                        }
                    });
            AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } catch (Exception ex) {
        }
    }
}
