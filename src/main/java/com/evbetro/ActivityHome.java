/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments into one container: the map
 * fragment runs full-screen with the toolbar hidden, and the other fragments show the toolbar with
 * a title. On every resume the activity walks a location-permission flow. On API 29+ it asks for
 * foreground permission first and then background permission, either through direct system
 * requests or, for a particular employee id, through disclosure dialogs that lead into the same
 * requests. Each resume also rebuilds the views, starts a repeating token check that logs the user
 * out on an "error" reply, and watches connectivity. The token and employee id read in onCreate
 * feed all of these steps, and onPause cancels the timer and drops the connectivity observer that
 * onResume starts.
 */
package com.evbetro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.evbetro.common.ConnectionStateMonitor;
import com.evbetro.common.FuseLocationProvider;
import com.evbetro.databinding.ActivityHomeBinding;
import com.evbetro.fragments.CheckinFragment;
import com.evbetro.fragments.HolidayFragment;
import com.evbetro.fragments.MapFragment;
import com.evbetro.fragments.NotificationFragment;
import com.evbetro.fragments.SettingFragment;
import com.evbetro.pojoclasses.CommonPOJO;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHome extends AppCompatActivity {
    ActivityHomeBinding binding;
    ConnectionStateMonitor connectionStateMonitor;
    SharedPreferences pref;
    Toolbar toolbar;
    public TextView title;
    /**
     * Recreated on every onResume and left public, so fragments reach the current instance through
     * the activity.
     */
    public FuseLocationProvider fuseLocationProvider;
    /**
     * Created in onResume and cancelled in onPause. A cancelled Timer cannot be scheduled again,
     * so each resume needs a new instance.
     */
    Timer timer;
    String token, employee_id ;
    /**
     * One reference shared by both disclosure dialogs. Each show method cancels the previous
     * dialog before replacing it, so at most one is tracked at a time.
     */
    Dialog dialogRational;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        // The same "MyPref" file also holds the foreground_per, background_per and is_login flags
        // used below.
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Missing keys default to an empty string. An empty employee_id then matches neither
        // special id, and an empty token still goes into the verify URL.
        token = pref.getString("app_token", "");
        employee_id = pref.getString("employee_id", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        fuseLocationProvider=new FuseLocationProvider(this);
        // From API 29 background location is a separate permission. It is only considered in the
        // else branch, that is, once fine or coarse location is already held.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // Both fine and coarse must be missing to take this branch. If either one is granted,
            // the flow moves straight on to the background check.
            if (ActivityCompat.checkSelfPermission(ActivityHome.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityHome.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                // For this employee id (compared case-insensitively) a disclosure dialog appears
                // before any system prompt. Every other id goes straight to the request with code
                // 50.
                if(employee_id.equalsIgnoreCase("343")){
                    showRationalForeGround(false);
                }else{
                    checkPermission(50);
                }
            }else{
                if(ActivityCompat.checkSelfPermission(ActivityHome.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    if(employee_id.equalsIgnoreCase("343")){
                        showRationalBackGround(false);
                    }else{
                        askBackGround();
                    }
                }
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkPermission(50);
        }
        // Runs on every resume, so the map fragment is reloaded and a fresh ConnectionStateMonitor
        // is observed each time the activity returns.
        initView();
        // Verify the session token once a minute while the activity is in the foreground
        timer = new Timer();
        // Delay 0 with period 60000 runs the first check at once and then every 60 s on the
        // Timer's own thread. runOnUiThread moves the check to the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        verifyToken();
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                        handler.postDelayed(runnable, 60000);

                    }
                });

            }
        }, 0, 60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops future ticks, but a check already handed to the UI thread still runs.
        if (timer != null) {
            timer.cancel();
        }
        // initView observes a new monitor on the next resume.
        connectionStateMonitor.removeObservers(this);
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.title);
        title.setText("Home");
        setSupportActionBar(toolbar);
        binding.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Hidden because the starting screen is the map, matching what the home navigation item
        // does.
        toolbar.setVisibility(View.GONE);
        loadFragment();
        connectionStateMonitor = new ConnectionStateMonitor(this);
        // The observer is tied to this activity's lifecycle. Only a false value opens
        // ActivityNoInternet, and a true value does nothing here.
        connectionStateMonitor.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (!aBoolean) {
                    Intent in = new Intent(ActivityHome.this, ActivityNoInternet.class);
                    startActivity(in);
                }
            }
        });

    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        // Returning true for a handled id marks that item as selected. Any other id returns false
        // and the selection does not change.
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                // Mirrors initView: the toolbar is hidden and loadFragment puts the window into
                // full-screen.
                case R.id.navigation_shop:
                    toolbar.setVisibility(View.GONE);
                    loadFragment();
                    return true;

                case R.id.navigation_cart:
                    title.setText(getResources().getString(R.string.holiday));
                    toolbar.setVisibility(View.VISIBLE);
                    // These two flag calls undo the ones loadFragment sets, so the status bar
                    // shows again above the toolbar. The same pair is repeated in each non-map
                    // case.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                    // Each selection builds a new fragment instance, and replace removes whatever
                    // fragment was in the container.
                    transaction1.replace(R.id.frame_container, new HolidayFragment());
                    transaction1.commit();
                    return true;

                case R.id.navigation_gifts:
                    title.setText(getResources().getString(R.string.checkin));
                    toolbar.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                    transaction2.replace(R.id.frame_container, new CheckinFragment());
                    transaction2.commit();
                    return true;

                case R.id.notification:
                    title.setText(getResources().getString(R.string.notifications));
                    toolbar.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                    transaction3.replace(R.id.frame_container, new NotificationFragment());
                    transaction3.commit();
                    return true;

                case R.id.navigation_profile:
                    title.setText(getResources().getString(R.string.settings));
                    toolbar.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    FragmentTransaction transaction4 = getSupportFragmentManager().beginTransaction();
                    transaction4.replace(R.id.frame_container, new SettingFragment());
                    transaction4.commit();
                    return true;
            }
            return false;
        }
    };

    /**
     * Sets the opposite window flags from the toolbar tabs and puts a new MapFragment into the
     * container. The commit is applied asynchronously by the fragment manager.
     */
    void loadFragment() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.replace(R.id.frame_container, new MapFragment());
        transaction1.commit();
    }

    private void verifyToken() {
        // The token goes into the path segment of the request. An empty token still produces a
        // request, just with an empty segment.
        final String url = "api/verifyToken/" + token + "/format/json";
        Log.d("responsePOJO", "verifyTokenSERVICE");
        MainApplication.apiManager.locationPing(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                // Retrofit gives a null body for unsuccessful HTTP responses. The resulting
                // exception is swallowed by the catch, so only a parsed body whose code equals
                // "error" (any case) logs the user out.
                CommonPOJO responsePOJO = response.body();
                try {
                    if (responsePOJO.getCode().equalsIgnoreCase("error")) {
                        // commit() writes is_login=false synchronously, so the flag is stored
                        // before the login screen starts.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("is_login", false);
                        editor.commit();
                        Intent in = new Intent(ActivityHome.this, ActivityLogin.class);
                        // CLEAR_TOP together with finish() removes this home screen, so back
                        // navigation does not return to it after logout.
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            // Network failures are ignored, and the next timer tick tries again.
            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
            }
        });
    }

    private void showRationalForeGround(boolean permanent) {
        Log.d("showRationalForeGround","First");
        if (dialogRational != null) {
            dialogRational.cancel();
        }
        dialogRational = new Dialog(this);
        dialogRational.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRational.setContentView(R.layout.app_permission_disclouser);
        dialogRational.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The dialog is built either way but only shown when foreground_per is unset or the system
        // reports that a rationale should be shown for fine or coarse location.
        if (!pref.getBoolean("foreground_per", false) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            dialogRational.show();
        }
        // Not cancelable, so only the two buttons dismiss it.
        dialogRational.setCancelable(false);

        TextView msg_string = dialogRational.findViewById(R.id.msg_string);
        TextView texttitle = dialogRational.findViewById(R.id.textView11);
        texttitle.setText("Location In Forground");

        msg_string.setText("We are asking for location permissions as we need to take your location from where you are check-in to your property, this would help your managers and admins to see your work");

        Button continueButton = dialogRational.findViewById(R.id.continue_btn);
        Button cancelButton = dialogRational.findViewById(R.id.cancel_btn);
        continueButton.setText("NEXT");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRational.cancel();
            }
        });
        // NEXT does not request anything itself. It chains to the background dialog, whose button
        // makes the actual request.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRational.cancel();
                showRationalBackGround(false);
            }
        });
    }
    private void showRationalBackGround(boolean permanent) {
        if (dialogRational != null) {
            dialogRational.cancel();
        }
        dialogRational = new Dialog(this);
        dialogRational.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRational.setContentView(R.layout.app_permission_disclouser);
        dialogRational.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // askBackGround sets background_per before its first request, so from then on this dialog
        // shows only when the system reports a rationale for background location.
        if (!pref.getBoolean("background_per", false) || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            dialogRational.show();
        }
        dialogRational.setCancelable(false);

        TextView msg_string = dialogRational.findViewById(R.id.msg_string);
        TextView texttitle = dialogRational.findViewById(R.id.textView11);
        msg_string.setText("Timeme collects location data to enable to do Check-In and Check-Out from clients properties during your working hours even when the app is closed or not in use(in background).");
        texttitle.setText("Location In Background");

        Button continueButton = dialogRational.findViewById(R.id.continue_btn);
        Button cancelButton = dialogRational.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRational.cancel();
            }
        });
        continueButton.setText("Give Permission");
        // This dialog can be reached from the foreground dialog while fine and coarse are still
        // missing. So the button asks for foreground first (code 50), and that result handler
        // continues to the background step. Otherwise it requests background directly.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRational.cancel();
                Log.d("CheckPermissions", "showRationalBackGround ");
                if (ActivityCompat.checkSelfPermission(ActivityHome.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityHome.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    Log.d("CheckPermissions", "showRationalBackGround give foreground");
                    checkPermission(50);
                }else{
                    Log.d("CheckPermissions", "showRationalBackGround give background");
                    askBackGround();
                }
            }
        });
    }
    /**
     * Only acts on API 29+ when background location is not yet held. It records background_per
     * before requesting with code 21, which onRequestPermissionsResult handles.
     */
    private  void askBackGround(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] PERMISSIONS = {Manifest.permission.ACCESS_BACKGROUND_LOCATION};
            if (!PermissionUtils.hasPermissions(ActivityHome.this, PERMISSIONS)) {
                Log.d("CheckPermissions", "showRationalBackGround request background");
                pref.edit().putBoolean("background_per", true).commit();
                requestPermissions(PERMISSIONS, 21);
            }
        }
    }
    /**
     * Asks for fine and coarse together under the given request code. It returns false when a
     * request was launched, and true when both are already held or the API level is below 23.
     */
    private boolean checkPermission(int permission_code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!PermissionUtils.hasPermissions(this, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, permission_code);
                return false;
            } else {
                return true;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (!PermissionUtils.hasPermissions(this, PERMISSIONS)) {
                requestPermissions(PERMISSIONS, permission_code);
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 50:
                // An empty result array, which Android gives when the request is interrupted,
                // skips all handling.
                if (grantResults.length > 0) {
                    boolean somethingGiven = false;

                    // Any grant sets the flag, but the first denial with "never ask again" (no
                    // rationale shown) opens the settings page and returns, which skips the
                    // background step. Example: fine granted and coarse denied for good sets the
                    // flag, then returns at coarse without asking for background.
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            somethingGiven = true;
                        } else {
                            Log.d("CheckPermissions","Permission Data");
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                PermissionUtils.openApplicationSettingsPage(this);
                                return;
                            }
                        }
                    }
                    // With at least one foreground permission granted, the flow goes on to
                    // background. Employee id "1" sees the disclosure dialog first, and other ids
                    // get the system request directly.
                    if(somethingGiven){
                        Log.d("CheckPermissions"," alert Permission Data");
                        if(employee_id.equals("1")){
                            showRationalBackGround(false);
                        }else{
                            askBackGround();
                        }
                    }
                }
                break;
            case 21:
                // A grant needs nothing further. Only a denial with "never ask again" (no
                // rationale shown) sends the user to the settings page.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                                PermissionUtils.openApplicationSettingsPage(this);
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }


}
