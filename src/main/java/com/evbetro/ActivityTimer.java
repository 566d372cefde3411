/*
 * Shows a running elapsed-time clock for the user's current check-in and lets them check out. On
 * each resume it reads the last known location. It then either pings the server for the active
 * check-in, or, when a saved flag says connectivity dropped earlier, compares the saved moment
 * with now and either sends a system check-out stamped at that moment or falls back to the ping. A
 * successful ping fills check_type, check_in_time and idToSend, which parseResponseData uses to
 * label the screen and start the clock Runnable on customHandler, while a one-second Timer watches
 * the "is_checkin" preference and returns to the home screen once it turns false. Fields and the
 * "MyPref" SharedPreferences carry the state between these steps, and a connectivity observer
 * saves coordinates and time before opening the no-internet screen.
 */
package com.evbetro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evbetro.common.BackgroundService;
import com.evbetro.common.ConnectionStateMonitor;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.LayoutTimerBinding;
import com.evbetro.databinding.PopupCheckoutBinding;
import com.evbetro.pojoclasses.CommonPOJO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTimer extends AppCompatActivity implements View.OnClickListener {
    /**
     * Check-in moment as a string of Unix seconds taken from the server's "check_time";
     * parseResponseData turns it into a Long, so a non-numeric value throws there and stops the
     * clock from starting.
     */
    private String check_in_time;
    /**
     * Non-null only while the one-second check-in watcher runs; onPause cancels and nulls it so
     * fetchDetails can start a fresh one after the next resume.
     */
    private Timer timer;
    /**
     * Coordinates stay 0.0 until a location fix arrives or diffBetweenDates reloads the saved
     * "lat"/"long"; they feed the ping URL, the check-out URL and the values stored when
     * connectivity drops.
     */
    private double crrlat = 0.0d;
    private double crrlong = 0.0d;
    /**
     * Milliseconds already elapsed since check-in when parseResponseData ran; adding it to the
     * uptime delta makes the clock start at the true elapsed time instead of 00:00.
     */
    private long mili;
    private Handler customHandler;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    /**
     * Recomputed on every tick as timeSwapBuff plus timeInMilliseconds and then split into hours,
     * minutes and seconds for the display.
     */
    private long updatedTime = 0L;
    private long startTime = 0L;

    /**
     * Opened in initView; keys used here include app_token, is_checkin, force_internet_off,
     * datetime, lat, long, type, idToSend, address, radius and flagAlready.
     */
    private SharedPreferences pref;
    private LayoutTimerBinding binding;
    /**
     * Null until openPopup runs; the non-forced branch of doCheckout reads the comment field from
     * it.
     */
    private PopupCheckoutBinding popupBinding;
    private String token;

    /**
     * Created lazily by whichever of fetchDetails or doCheckout runs first, then reused and shown
     * again by later calls.
     */
    private ProgressDialog progressDialog;
    /**
     * When equal to "true", updateTimerThread adds mili to the elapsed uptime; any other value
     * would count only from the moment parseResponseData ran.
     */
    private String flag = "true";
    /**
     * check_type is "PROJECT", "PROPERTY" or "MANUAL" and selects both the labels and the shape of
     * the check-out URL; idToSend holds project_id for PROJECT and property_id for every other
     * type.
     */
    String check_type, idToSend;
    Dialog dialog;
    /**
     * Set true only on the offline-timeout path in diffBetweenDates; it makes doCheckout send the
     * system text and the saved unixTimeStamp instead of the popup comment and the current time.
     */
    boolean forceCheckOut = false;
    long unixTimeStamp;
    ConnectionStateMonitor connectionStateMonitor;
    /**
     * Because n is null, string concatenation writes it into the check-out path as the text
     * "null".
     */
    String n = null;
    String desc = "No internet";

    /**
     * Minutes offline after which diffBetweenDates forces a check-out; for example, a saved time
     * of 10:00:00 and a current time of 10:12:30 give 12 minutes, which is at least 10, so the
     * check-out is stamped at 10:00:00.
     */
    int timeToCheckout = 10;

    /**
     * The layout must be bound before initView, because initView attaches listeners to binding
     * views and loads pref, which the connectivity observer writes to.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the main thread, so updateTimerThread runs there and can update binding views
        // directly.
        customHandler = new Handler();

        binding = DataBindingUtil.setContentView(this, R.layout.layout_timer);
        initView();
        connectionStateMonitor = new ConnectionStateMonitor(this);
        connectionStateMonitor.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a lost connection is acted on; a true value leaves everything unchanged.
                if (!aBoolean) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("lat", String.valueOf(crrlat));
                    editor.putString("long", String.valueOf(crrlong));
                    editor.putBoolean("force_internet_off", true);
                    editor.putString("datetime", Utils_.getCurrentDateTime());
                    // commit writes synchronously, so the flag and timestamp are stored before the
                    // no-internet screen opens and are seen by fetchCheckinDetails on the next
                    // resume.
                    editor.commit();

                    Intent i = new Intent(ActivityTimer.this, ActivityNoInternet.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Both times are parsed with the same pattern and subtracted, and the difference is truncated
     * to whole minutes. An empty or unparseable saved "datetime" raises ParseException, which is
     * only logged, so in that case neither a check-out nor a ping is sent.
     */
    void diffBetweenDates() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String prevTime = pref.getString("datetime", "");
        Date d1, d2 = null;

        try {
            d1 = simpleDateFormat.parse(prevTime);
            d2 = simpleDateFormat.parse(Utils_.getCurrentDateTime());

            //in milliseconds
            long diff = d2.getTime() - d1.getTime();
            long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);

            if (diffInMinutes >= timeToCheckout) {
                crrlong = Double.parseDouble(pref.getString("long", "0.0"));
                crrlat = Double.parseDouble(pref.getString("lat", "0.0"));
                check_type = pref.getString("type", "");
                idToSend = pref.getString("idToSend", "");
                // The check-out is stamped with the saved offline moment in seconds, not the
                // current time, so the recorded work ends when connectivity was lost.
                unixTimeStamp = d1.getTime() / 1000;
                forceCheckOut = true;
                doCheckout();
            } else {
                // Offline for less than the limit: the flag is cleared so later resumes take the
                // normal path, and the screen is refreshed by a ping.
                SharedPreferences.Editor editor1 = pref.edit();
                editor1.putBoolean("force_internet_off", false);
                editor1.commit();
                fetchDetails();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The token is read once here and reused in every request URL and in the help page path.
     */
    private void initView() {
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        token = pref.getString("app_token", "");

        binding.checkout.setOnClickListener(this);
        binding.help.setOnClickListener(this);
        binding.btnBack.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FusedLocationProviderClient fusedLocationProviderClient = new FusedLocationProviderClient(this);
        // Below API 23 location permissions are granted at install time, so the lookup runs
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // without any location permission nothing is fetched
            } else {
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // A null fix (no cached location) keeps the previous coordinates, but the
                        // check-in details are still fetched.
                        if (location != null) {
                            crrlat = location.getLatitude();
                            crrlong = location.getLongitude();
                            fetchCheckinDetails();
                        } else {
                            fetchCheckinDetails();
                        }
                    }
                });
            }
        } else {
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        crrlat = location.getLatitude();
                        crrlong = location.getLongitude();
                        fetchCheckinDetails();
                    } else {
                        fetchCheckinDetails();
                    }
                }
            });
        }

    }

    /**
     * Every second, on the UI thread, this checks "is_checkin". Once it is false, it clears the
     * offline flag, returns to the home screen with CLEAR_TOP, finishes this activity and removes
     * pending clock posts. Finishing leads to onPause, which cancels this Timer.
     */
    void startTimer() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isCheckIn = pref.getBoolean("is_checkin", false);
                        if (!isCheckIn) {
                            Log.d("CHECKout", "calling again and again");
                            SharedPreferences.Editor mEditor = pref.edit();
                            mEditor.putBoolean("force_internet_off", false);
                            mEditor.commit();

                            Intent intent = new Intent(ActivityTimer.this, ActivityHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            customHandler.removeCallbacks(updateTimerThread);
                        }
                        final Handler handler = new Handler();
                        final Runnable r = new Runnable() {
                            public void run() {
                            }
                        };

                        handler.postDelayed(r, 1000);
                    }
                });
            }
        };
        // No initial delay, then a period of 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Requires check_type and check_in_time to be set, which fetchDetails does before calling.
     * MANUAL hides the address and radius rows, and an unrecognised type leaves the labels
     * unchanged.
     */
    void parseResponseData() {
        if (check_type.equalsIgnoreCase("PROJECT")) {
            binding.type.setText(getResources().getString(R.string.project));
            binding.address.setText(" : " + pref.getString("address", ""));
            binding.radius.setText(" : " + pref.getString("radius", "") + " meters");
        } else if (check_type.equalsIgnoreCase("PROPERTY")) {
            binding.type.setText(getResources().getString(R.string.property));
            binding.address.setText(" : " + pref.getString("address", ""));
            binding.radius.setText(" : " + pref.getString("radius", "") + " meters");
        } else if (check_type.equalsIgnoreCase("MANUAL")) {
            binding.type.setText(getResources().getString(R.string.manual));
            binding.lay2.setVisibility(View.GONE);
            binding.lay3.setVisibility(View.GONE);
        }

        long unixSeconds = Long.valueOf(check_in_time);
        Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // the format of your date
        String checkin_time = sdf.format(date);

        String newDate = Utils_.getCurrentDateTime();
        // updateTimerThread treats this result as milliseconds, so a result of 5,400,000 makes the
        // clock open at 01:30:00.
        mili = Utils_.differenceTwoDatetime(newDate, checkin_time);

        // The uptime baseline for the clock; each tick adds uptime passed since this moment to
        // mili.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Worked example: updatedTime 3,725,000 ms gives 3725 s, 62 min and 1 h, which reduce to 5 s
     * and 2 min and display "01:02:05". Under an hour, only "MM:SS" is shown.
     */
    Runnable updateTimerThread = new Runnable() {
        @SuppressLint("DefaultLocale")
        public void run() {

            if (flag.equals("true")) {
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime + mili;
            } else {
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            }


            updatedTime = timeSwapBuff + timeInMilliseconds;


            int seconds = (int) (updatedTime / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;


            seconds = seconds % 60;
            minutes = minutes % 60;

            if (hours == 0) {
                binding.timer.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            } else {
                binding.timer.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            // Reposts itself with zero delay, so the display keeps refreshing on the main thread
            // until removeCallbacks runs in onDestroy or in the startTimer home branch.
            customHandler.postDelayed(this, 0);
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further clock posts so the runnable no longer touches the binding once the
        // activity is destroyed.
        customHandler.removeCallbacks(updateTimerThread);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("CHECKout", "onPause");
        // Only the check-in watcher stops here; the clock runnable keeps posting until onDestroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves the screen buttons and the popup buttons. checkoutpopup and cancel
        // rely on dialog having been created by openPopup.
        switch (v.getId()) {
            case R.id.checkout:
                openPopup();
                break;
            case R.id.checkoutpopup:
                dialog.dismiss();
                CheckOut();
                break;
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.help:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the support page in a browser with the token as the last path segment.
                intent.setData(Uri.parse("https://support.worktime.example/employee/" + token));
                startActivity(intent);
                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    private void fetchCheckinDetails() {

        // The flag written by the connectivity observer chooses between offline recovery and a
        // normal ping.
        boolean checkin_internet_off = pref.getBoolean("force_internet_off", false);
        if (checkin_internet_off) {
            diffBetweenDates();
        } else {
            fetchDetails();
        }
    }

    //place check out Api
    private void CheckOut() {
        // Takes a fresh location before checking out; a null fix still sends the check-out, using
        // the previous coordinates.
        FusedLocationProviderClient fusedLocationProviderClient = new FusedLocationProviderClient(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // without any location permission no check out is sent
            } else {
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            crrlat = location.getLatitude();
                            crrlong = location.getLongitude();
                            doCheckout();
                        } else {
                            doCheckout();
                        }
                    }
                });
            }
        } else {
            fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        crrlat = location.getLatitude();
                        crrlong = location.getLongitude();
                        doCheckout();
                    } else {
                        doCheckout();
                    }
                }
            });
        }
    }

    /**
     * Builds a GET path whose segments are separated by slashes and sends it. Manual check-outs
     * put longitude then latitude where the other types put idToSend and, in the forced case,
     * latitude.
     */
    private void doCheckout() {

        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        String comment, link;
        if (forceCheckOut) {
            if (check_type.equals("MANUAL")) {
                link = "api/checkOut/" + token + "/" + getResources().getString(R.string.checked_out_by_system) + "/" + crrlong + "/" + crrlat + "/" + getResources().getString(R.string.checked_out_by_system) + "/" + unixTimeStamp + "/format/json";
            } else {
                link = "api/checkOut/" + token + "/" + getResources().getString(R.string.checked_out_by_system) + "/" + idToSend + "/" + crrlat + "/" + getResources().getString(R.string.checked_out_by_system) + "/" + unixTimeStamp + "/format/json";
            }
        } else {
            Date date = new Date();
            // Milliseconds are truncated to whole seconds, so 5,999 ms becomes 5.
            unixTimeStamp = date.getTime() / 1000;

            // A blank or whitespace-only comment is sent as "-" so that path segment is not empty;
            // a non-blank comment is sent untrimmed and encoded as one path segment.
            if (!popupBinding.comment.getText().toString().trim().equals("")) {
                comment = Uri.encode(popupBinding.comment.getText().toString());
            } else {
                comment = "-";
            }
            if (check_type.equals("MANUAL")) {
                link = "api/checkOut/" + token + "/" + n + "/" + crrlong + "/" + crrlat + "/" + comment + "/" + unixTimeStamp + "/format/json";
            } else {
                link = "api/checkOut/" + token + "/" + n + "/" + idToSend + "/" + n + "/" + comment + "/" + unixTimeStamp + "/format/json";
            }
        }
        // Sent asynchronously; Retrofit on Android delivers the callbacks on the main thread, so
        // views and dialogs can be used there.
        MainApplication.apiManager.doCheckout(link, new Callback<CommonPOJO>() {

            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                progressDialog.dismiss();

                // A null body or a missing field throws inside the try and is swallowed, leaving
                // the user on this screen with the dialog dismissed.
                CommonPOJO pojo = response.body();
                try {
                    Log.d("CHECKout", pojo.getMessage());
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        // On success the offline flag and flagAlready are reset before going home,
                        // so the next launch does not replay the offline path.
                        SharedPreferences.Editor mEditor = pref.edit();
                        mEditor.putBoolean("force_internet_off", false);
                        mEditor.putInt("flagAlready", 0);
                        mEditor.commit();

                        Intent intent = new Intent(ActivityTimer.this, ActivityHome.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // On a network failure the user stays here and can press check out again.
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });

    }

    //open popup
    private void openPopup() {
        // Each call builds a new dialog and binding, so doCheckout reads the comment from the most
        // recent popup.
        dialog = new Dialog(this);
        popupBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.popup_checkout, null, false);
        dialog.setContentView(popupBinding.getRoot());
        // The window is sized after the content is set so the popup spans the full screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupBinding.checkoutpopup.setOnClickListener(this);
        popupBinding.cancel.setOnClickListener(this);

        dialog.show();
    }

    private void fetchDetails() {

        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        // Sends the current coordinates; the response message carries a JSON string with
        // check_type, check_time and project_id or property_id.
        String link = "api/locationPing/" + token + "/" + crrlat + "/" + crrlong + "/format/json";

        MainApplication.apiManager.locationPing(link, new Callback<CommonPOJO>() {

            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                progressDialog.dismiss();

                CommonPOJO pojo = response.body();
                try {
                    if (pojo.getCode().equalsIgnoreCase("success")) {

                        Log.d("ResponsePOJOOTIMER", "fetchDetails _respo" + pojo.getMessage());

                        String respo = pojo.getMessage();
                        JSONObject jsonObject = new JSONObject(respo);

                        // Missing keys make getString throw JSONException, which the surrounding
                        // catch swallows, leaving the screen unfilled.
                        check_type = jsonObject.getString("check_type");
                        if (check_type != null && !check_type.equals("")) {

                            // Starts BackgroundService as a foreground service on each successful
                            // ping that reports an active check-in.
                            Intent serviceIntent = new Intent(ActivityTimer.this, BackgroundService.class);
                            ContextCompat.startForegroundService(ActivityTimer.this, serviceIntent);

                            check_in_time = jsonObject.getString("check_time");

                            if (check_type.equalsIgnoreCase("PROJECT")) {
                                idToSend = jsonObject.getString("project_id");
                            } else {
                                idToSend = jsonObject.getString("property_id");
                            }
                            parseResponseData();
                            // The null check keeps a second watcher from starting while one is
                            // already running.
                            if (timer == null) {
                                startTimer();
                            }
                        } else {
                            // An empty check_type means there is no active check-in, so the user
                            // is sent back to the home screen.
                            Intent intent = new Intent(ActivityTimer.this, ActivityHome.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }
}
