/*
 * Runs the sign-in screen: it restores or picks a display language, checks the form, and sends the
 * credentials to the login endpoint. On success it stores the returned user fields in the "MyPref"
 * preferences, opens the home screen and then registers a push-notification token with the server.
 * Language is held in two linked fields, `pos` (an index into `arrayFlag`) and `lang` (a locale
 * code), and every change goes through `changeLanguage()`, which updates the app resources and
 * relabels the views. Losing connectivity opens `ActivityNoInternet`, and a popup sends
 * password-recovery requests.
 */
package com.evbetro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evbetro.common.ConnectionStateMonitor;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.ActivityLoginBinding;
import com.evbetro.databinding.PassRecoveryPopupBinding;
import com.evbetro.pojoclasses.CommonPOJO;

import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLogin extends AppCompatActivity implements View.OnClickListener {

    /**
     * Flag images ordered by language index: 0 English, 1 Norwegian, 2 Swedish, 3 Danish; this
     * order must match the code mapping in `initView` and `changeLanguage(int)`.
     */
    public static final int arrayFlag[] = {R.drawable.english, R.drawable.norwegian, R.drawable.sweden, R.drawable.danish};
    /**
     * Index of the current language in `arrayFlag`, kept in the range 0 to 3.
     */
    int pos = 0;
    /**
     * Locale code ("en", "nb", "sv" or "da") that is applied to the resources and saved as
     * "language" after a login succeeds.
     */
    String lang = "";

    /**
     * Created on first use and then reused by both login and password recovery.
     */
    ProgressDialog progressDialog;
    ActivityLoginBinding binding;
    ConnectionStateMonitor connectionStateMonitor;
    SharedPreferences pref;
    String DeviceID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // Platform ANDROID_ID, sent as a path segment of the login request.
        DeviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission(50);
    }

    int count = 0;

    private void initView() {

        binding.layoutimage.setOnClickListener(this);
        binding.passRecovery.setOnClickListener(this);
        binding.signIn.setOnClickListener(this);
        binding.termService.setOnClickListener(this);

        String setlanguage = "";

        Log.d("FFFFFFFFF", Locale.getDefault().getLanguage());
        // A saved language comes from an earlier successful login and wins over the device locale;
        // with none saved, the device's language code is used.
        if (pref.getString("language", "").equals("")) {
            setlanguage = Locale.getDefault().getLanguage();

        } else {
            lang = pref.getString("language", "");
            setlanguage = pref.getString("language", "");
            Log.d("Language", lang);
            changeLanguage();
        }
        // Maps the code to the flag and index; a code outside these four leaves the flag image and
        // `pos` unchanged.
        if (setlanguage.equalsIgnoreCase("en")) {
            binding.language.setImageResource(arrayFlag[0]);
            lang = "en";
        } else if (setlanguage.equalsIgnoreCase("nb")) {
            binding.language.setImageResource(arrayFlag[1]);
            lang = "nb";
            pos = 1;
        } else if (setlanguage.equalsIgnoreCase("sv")) {
            binding.language.setImageResource(arrayFlag[2]);
            lang = "sv";
            pos = 2;
        } else if (setlanguage.equalsIgnoreCase("da")) {
            binding.language.setImageResource(arrayFlag[3]);
            lang = "da";
            pos = 3;
        }
        // Applies `lang` once more after the mapping above may have set it from the device locale.
        changeLanguage();

        connectionStateMonitor = new ConnectionStateMonitor(this);
        // Bound to this activity's lifecycle; each time the monitor reports no connection, the
        // no-internet screen is opened on top of this one.
        connectionStateMonitor.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isConnected) {
                if (!isConnected) {

                    Intent intent = new Intent(ActivityLogin.this, ActivityNoInternet.class);
                    startActivity(intent);
                }

            }
        });
        checkPermission(50);

    }

    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The flag area acts as the language switch.
            case R.id.layoutimage:
                // Cycle through the available languages
                if (pos == 3) {
                    binding.language.setImageResource(arrayFlag[0]);
                    pos = 0;
                    changeLanguage(pos);
                } else {
                    // Pre-increment moves the index before it is used; for example `pos` 1 becomes
                    // 2, showing `arrayFlag[2]` and setting `lang` to "sv".
                    binding.language.setImageResource(arrayFlag[++pos]);
                    changeLanguage(pos);
                }

                break;
            case R.id.passRecovery:
                openPopup();
                break;


            case R.id.termService:
                // Opens the terms page in an external viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/vilkar-betingelser"));
                startActivity(intent);
                break;
            case R.id.signIn:
                CallApi();

                break;


        }
    }

    void CallApi() {

        // Checks run in this order: email, password, terms checkbox, location setting; only the
        // first failing check shows its message, and no request is sent.
        if (binding.email.getText().toString().isEmpty()) {
            Utils_.open_alert_dialog(this, getResources().getString(R.string.error),
                    getResources().getString(R.string.validation_msg_email));
        } else if (binding.password.getText().toString().isEmpty()) {
            Utils_.open_alert_dialog(this, getResources().getString(R.string.error),
                    getResources().getString(R.string.validation_msg_pass));
        } else if (!binding.checkBox.isChecked()) {
            Utils_.open_alert_dialog(this, getResources().getString(R.string.error),
                    getResources().getString(R.string.validation_msg_term));
        } else if (!isLocationEnabled(this)) {
            Utils_.showAlert(this, getResources().getString(R.string.title_location),
                    getResources().getString(R.string.msg_loacation));
        } else {
            if (Utils_.isOnline(this) == true) {
                if (progressDialog == null) {

                    progressDialog = Utils_.createProgressDialog(this);
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
                // Email and password are percent-encoded so characters such as "/" or "@" cannot
                // split or break the path; "a/b" becomes "a%2Fb".
                String url = "api/login/" + Uri.encode(binding.email.getText().toString()) + "/" +
                        Uri.encode(binding.password.getText().toString()) + "/" + "android" + "/" + DeviceID + "/format/json";

                MainApplication.apiManager.DoLogin(url, new Callback<CommonPOJO>() {
                    @Override
                    public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                        // Dismissed before the body is inspected, so the spinner closes on every
                        // response.
                        progressDialog.dismiss();

                        CommonPOJO pojo = response.body();

                        try {
                            // The server's status code is compared case-insensitively against
                            // "success".
                            if (pojo.getCode().equalsIgnoreCase("success")) {
                                Log.d("ResponseDATA", pojo.getMessage());
                                String data = pojo.getData();
                                // `data` holds a JSON object as a string; if a key is missing,
                                // `getString` throws before `commit`, the staged edits are not
                                // saved, and the exception is caught below.
                                JSONObject jsonObject = new JSONObject(data);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("id", jsonObject.getString("id"));
                                editor.putString("employee_id", jsonObject.getString("employee_id"));
                                editor.putString("first_name", jsonObject.getString("first_name"));
                                editor.putString("last_name", jsonObject.getString("last_name"));
                                editor.putString("email", jsonObject.getString("email"));
                                editor.putString("telephone", jsonObject.getString("telephone"));
                                editor.putString("app_token", jsonObject.getString("app_token"));
                                // Login state and the current language are saved alongside the
                                // user fields so later launches can read them.
                                editor.putBoolean("is_login", true);
                                editor.putString("language", lang);
                                editor.putBoolean("is_verify", true);
                                // `commit` writes synchronously, so the home screen and the token
                                // upload both see the saved values.
                                editor.commit();
                                // The token fetch completes asynchronously and may finish after
                                // this activity has closed.
                                getNotificationToken();
                                Intent intent = new Intent(ActivityLogin.this, ActivityHome.class);
                                // CLEAR_TOP together with `finish()` keeps this login screen from
                                // remaining beneath the home screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other code shows the server's message with an empty title.
                                Utils_.open_alert_dialog(ActivityLogin.this, "", pojo.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFailure(Call<CommonPOJO> call, Throwable t) {
                        // Transport failures only close the spinner and show the generic network
                        // message.
                        progressDialog.dismiss();
                        Log.d("ResponsePOJOO", "" + t.getMessage());
                        Toast.makeText(ActivityLogin.this, getResources().getString(R.string.network_string), Toast.LENGTH_LONG).show();

                    }
                });
            } else {
                // Offline before sending: nothing is requested and only a toast is shown.
                Toast.makeText(this, getResources().getString(R.string.network_string), Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Fetches the Firebase Cloud Messaging registration token. On failure it logs and stops; on
     * success it saves the token and uploads it.
     */
    private void getNotificationToken() {

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("NotifucatioToken", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        Log.w("NotifucatioToken", token);
                        // Saved before the upload because `sendNotificationOnServer` reads the
                        // token back from preferences, not from this local variable.
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("notif_token", token);
                        editor.commit();
                        sendNotificationOnServer();


                    }
                });

    }

    /**
     * Reads `app_token` (saved at login) and `notif_token` (saved by the token callback) from
     * preferences, so it must run only after both are committed. It sets "is_notif_send" to true
     * before the request is sent, and ignores the request's outcome.
     */
    void sendNotificationOnServer() {
        String app_token = pref.getString("app_token", "");
        String notif_token = pref.getString("notif_token", "");

        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_notif_send", true);
        editor.commit();

        String url = "api/setNotificationIdentifier/" + app_token + "/" + notif_token + "/" + "format/json";

        MainApplication.apiManager.setNotificationIdentifier(url, new Callback<Response<Void>>() {
            @Override
            public void onResponse(Call<Response<Void>> call, Response<Response<Void>> response) {
            }

            @Override
            public void onFailure(Call<Response<Void>> call, Throwable t) {
            }
        });

    }

    /**
     * Converts a flag index to its locale code; an index outside 0 to 3 leaves `lang` as it was,
     * then the result is applied.
     */
    private void changeLanguage(int pos) {
        switch (pos) {
            case 0:
                lang = "en";
                break;
            case 1:
                lang = "nb";
                break;
            case 2:
                lang = "sv";
                break;
            case 3:
                lang = "da";
                break;
        }
        changeLanguage();
    }

    /**
     * Builds a locale from `lang`, writes it into the app resources' configuration, and pushes
     * that with the current display metrics so later `getString` calls return the new language.
     */
    void changeLanguage() {
        Locale locale = new Locale(lang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
        setChangeLanguage();
    }

    /**
     * The layout is already inflated, so each visible text and hint is reloaded by hand to show
     * the new locale.
     */
    private void setChangeLanguage() {
        binding.email.setHint(getResources().getString(R.string.emailHint));
        binding.password.setHint(getResources().getString(R.string.password));
        binding.signIn.setText(getResources().getString(R.string.signIn));
        binding.termService.setText(getResources().getString(R.string.Terms_of_service));
        binding.passRecovery.setText(getResources().getString(R.string.pass_recovery));
        binding.checkBox.setText(getResources().getString(R.string.term_of_service_text));

    }

    /**
     * Shows a dialog with an email field; requesting with an empty field shows an error and keeps
     * the dialog open, otherwise the request is sent and the dialog closes.
     */
    private void openPopup() {
        Dialog dialog = new Dialog(this);
        // Inflated without a parent because the dialog hosts the root view.
        PassRecoveryPopupBinding popupBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.pass_recovery_popup, null, false);
        dialog.setContentView(popupBinding.getRoot());
        popupBinding.requestPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupBinding.email.getText().toString().isEmpty()) {
                    Utils_.open_alert_dialog(ActivityLogin.this, getResources().getString(R.string.error),
                            getResources().getString(R.string.validation_msg_email));
                } else {
                    recoverPassword(popupBinding.email.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        popupBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Set after `setContentView` so the dialog window spans the full width and is only as tall
        // as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


    }

    private boolean checkPermission(int REQUEST_CODE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = {
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
            };


        } else {
            return true;
        }
        return true;
    }

    public void openApplicationSettingsPage() {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("You have denied required permissions");
            builder.setCancelable(false);
            builder.setMessage("You have denied required permissions. Please grant required permissions");
            builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();
                }
            });
            builder.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends a password-recovery request for the given email. When offline it returns without a
     * request or any message.
     */
    private void recoverPassword(String em) {
        if (Utils_.isOnline(this) == true) {
            if (progressDialog == null) {
                progressDialog = Utils_.createProgressDialog(this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }

            // The email is percent-encoded into a single path segment, as in the login URL.
            String url = "api/recoverPassword/" + Uri.encode(em) + "/" + "format/json";
            MainApplication.apiManager.getText(url, new Callback<CommonPOJO>() {
                @Override
                public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                    progressDialog.dismiss();
                    CommonPOJO pojo = response.body();
                    try {
                        // The server message is shown whatever its status code; a missing body
                        // makes this throw, and the exception is swallowed.
                        Utils_.open_alert_dialog(ActivityLogin.this, "", pojo.getMessage());

                    } catch (Exception e) {

                    }
                }


                @Override
                public void onFailure(Call<CommonPOJO> call, Throwable t) {
                    // A failed request closes the spinner and is only logged.
                    progressDialog.dismiss();
                    Log.d("ResponsePOJOO", "" + t.getMessage());

                }
            });


        }

    }
}
