/*
 * Builds the settings screen: it shows the signed-in user's name and email from shared preferences
 * and sends every tapped row through one click handler to a popup, an external page, a server call
 * or another fragment. The password change, logout, account withdrawal and withdrawal-text
 * requests each build a path-style URL from the stored token and call the application's API
 * manager, all sharing one lazily created progress dialog. Language changes cycle through four
 * locales, update the resource configuration, save the choice and relabel the screen. onAttach
 * must set mcontext before onCreateView runs, because initView reads preferences through it.
 */
package com.evbetro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evbetro.ActivityHome;
import com.evbetro.ActivityLogin;
import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.ChangePasswordPopupBinding;
import com.evbetro.databinding.LayoutSettingBinding;
import com.evbetro.databinding.PopupChangeLanguageBinding;
import com.evbetro.databinding.PopupTermOfServicesBinding;
import com.evbetro.pojoclasses.CommonPOJO;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity captured in onAttach; used for dialogs, preferences, starting activities and
     * the cast to ActivityHome when the title is relabelled.
     */
    Activity mcontext;
    Dialog changePassDialog;
    LayoutSettingBinding binding;
    ChangePasswordPopupBinding passwordBinding;
    PopupChangeLanguageBinding languageBinding;
    View view;
    /**
     * Created on the first request and reused by every later request, so each callback dismisses
     * the same instance it showed.
     */
    ProgressDialog progressDialog;
    SharedPreferences pref;
    /**
     * lang starts from the saved "language" preference and is rewritten by the language popup;
     * token is the stored app token placed in every request path; msg holds the last fetched HTML
     * text; type picks which text getText returns.
     */
    String lang, token, msg, type;

    /**
     * Inflates the settings layout through data binding and wires it before returning the root.
     * The Fragment lifecycle calls onAttach first, so mcontext is already set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_setting, container, false);
        view = binding.getRoot();
        initView();

        return view;
    }

    /**
     * Reads "MyPref" once and caches lang and token in fields, so later changes to those
     * preferences made elsewhere are not seen until the view is created again. The name is first
     * and last name joined by a space, so with both missing it shows a single space. Every row
     * shares this fragment as its listener, and onClick tells them apart by view id.
     */
    private void initView() {
        pref = mcontext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        lang = pref.getString("language", "en");
        token = pref.getString("app_token", "");
        binding.username.setText(pref.getString("first_name", "") + " " + pref.getString("last_name", ""));
        binding.email.setText(pref.getString("email", ""));
        binding.changePassword.setOnClickListener(this);
        binding.changeLang.setOnClickListener(this);
        binding.logout.setOnClickListener(this);
        binding.termService.setOnClickListener(this);
        binding.withMyConcent.setOnClickListener(this);
        binding.privacyPolicy.setOnClickListener(this);
        binding.help.setOnClickListener(this);
    }


    /**
     * mcontext is assigned only when the context is an Activity; every other method assumes it
     * was.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.mcontext = (Activity) context;
        }
    }

    /**
     * Keeps the dialog and its binding in fields because onClick reads passwordBinding for the
     * entered values and apiChangePassword dismisses the dialog once validation passes. The submit
     * button goes through the shared onClick, while the close button dismisses directly.
     */
    private void openPopupChangePass() {
        changePassDialog = new Dialog(mcontext);
        passwordBinding = DataBindingUtil.inflate(LayoutInflater.from(mcontext), R.layout.change_password_popup, null, false);
        changePassDialog.setContentView(passwordBinding.getRoot());
        passwordBinding.btnChangePassword.setOnClickListener(this);
        // Window width is set after setContentView so the popup spans the screen width with height
        // fitting its content.
        changePassDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        passwordBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassDialog.dismiss();
            }
        });
        changePassDialog.show();
    }

    /**
     * Index into ActivityLogin.arrayFlag and into the code switch in changeLanguage(int): 0 en, 1
     * nb, 2 sv, 3 da.
     */
    int pos = 0;

    /**
     * Shows the flag for the current language and lines pos up with it, so the first tap on the
     * flag moves to the next language. A stored code outside the four listed matches no branch,
     * leaving the flag image and pos unchanged.
     */
    private void openPopupChangeLang() {
        final Dialog dialog = new Dialog(mcontext);
        languageBinding = DataBindingUtil.inflate(LayoutInflater.from(mcontext), R.layout.popup_change_language, null, false);
        dialog.setContentView(languageBinding.getRoot());
        // The flag area routes through the shared onClick (layoutimage case), which advances the
        // language each tap.
        languageBinding.layoutimage.setOnClickListener(this);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (lang.equalsIgnoreCase("en")) {
            languageBinding.language.setImageResource(ActivityLogin.arrayFlag[0]);
            lang = "en";
        } else if (lang.equalsIgnoreCase("nb")) {
            languageBinding.language.setImageResource(ActivityLogin.arrayFlag[1]);
            lang = "nb";
            pos = 1;
        } else if (lang.equalsIgnoreCase("sv")) {
            languageBinding.language.setImageResource(ActivityLogin.arrayFlag[2]);
            lang = "sv";
            pos = 2;
        } else if (lang.equalsIgnoreCase("da")) {
            languageBinding.language.setImageResource(ActivityLogin.arrayFlag[3]);
            lang = "da";
            pos = 3;
        }
        languageBinding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Maps an index to its language code, then applies it and relabels the screen; the order
     * matters because setChangeLanguage reads strings only after changeLanguage() has switched the
     * resource locale. An index outside 0 to 3 keeps the current lang.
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
        setChangeLanguage();
    }

    /**
     * Reloads every visible label from resources that now use the new locale, including the home
     * activity's title, which requires the host to be an ActivityHome. It also touches
     * languageBinding, so it must only run while the language popup exists, which holds because
     * its only caller is reached from that popup's flag tap.
     */
    private void setChangeLanguage() {
        ((ActivityHome) mcontext).title.setText(getResources().getString(R.string.settings));
        binding.logout.setText(getResources().getString(R.string.log_out));
        binding.changePassword.setText(getResources().getString(R.string.change_password));
        binding.changeLang.setText(getResources().getString(R.string.change_language));
        binding.termService.setText(getResources().getString(R.string.Terms_of_service));
        binding.withMyConcent.setText(getResources().getString(R.string.withdrow_my_account));
        binding.help.setText(getResources().getString(R.string.help));
        binding.privacyPolicy.setText(getResources().getString(R.string.privacy_policy));
        languageBinding.headerChangeLang.setText(getResources().getString(R.string.change_language));
    }

    /**
     * Applies lang as the locale of this fragment's Resources configuration and saves it under
     * "language" so the next start uses it. commit writes synchronously, so the value is stored
     * before the method returns.
     */
    void changeLanguage() {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("language", lang);
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the settings rows and for buttons inside the popups, which
        // also register this fragment as their listener.
        switch (v.getId()) {
            case R.id.changePassword:
                openPopupChangePass();
                break;

            case R.id.changeLang:
                openPopupChangeLang();
                break;
            case R.id.logout:
                confirmationLogout();
                break;

            case R.id.btnChangePassword:
                apiChangePassword();
                break;

            // Steps to the next of the four languages, wrapping from 3 back to 0. Example: pos 1
            // (nb) shows flag 2, pre-increments pos to 2 and applies "sv"; pos 3 shows flag 0,
            // sets pos 0 and applies "en".
            case R.id.layoutimage:
                if (pos == 3) {
                    languageBinding.language.setImageResource(ActivityLogin.arrayFlag[0]);
                    pos = 0;
                    changeLanguage(pos);
                } else {
                    languageBinding.language.setImageResource(ActivityLogin.arrayFlag[pos + 1]);
                    changeLanguage(++pos);
                }
                break;
            case R.id.termService:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://worktime.example/vilkar-betingelser")));
                break;
            // Sets type before fetchText, since the request path includes it.
            case R.id.withMyConcent:
                type = "consent";
                fetchText();
                break;
            // Leaves full-screen mode before replacing the home container's fragment with
            // FragmentSupport; the transaction is not added to the back stack.
            case R.id.help:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, new FragmentSupport());
                fragmentTransaction.commit();
                break;
            case R.id.privacy_policy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://worktime.example/personvern")));
                break;

        }
    }

    /**
     * Checks in order: new password empty, shorter than 4 characters, confirmation empty, then
     * mismatch; the first three share one message. Example: "abc" stops at the length check, while
     * "abcd" with confirmation "abce" reaches the mismatch message. Only after all pass is the
     * popup closed and the request sent.
     */
    private void apiChangePassword() {
        if (passwordBinding.newPass.getText().toString().isEmpty()) {
            Utils_.open_alert_dialog(mcontext, getResources().getString(R.string.alert), getResources().getString(R.string.password_empty__match));
            return;
        } else if (passwordBinding.newPass.getText().toString().length() < 4) {
            Utils_.open_alert_dialog(mcontext, getResources().getString(R.string.alert), getResources().getString(R.string.password_empty__match));
            return;
        } else if (passwordBinding.confirmPass.getText().toString().isEmpty()) {
            Utils_.open_alert_dialog(mcontext, getResources().getString(R.string.alert), getResources().getString(R.string.password_empty__match));
            return;
        } else if (!passwordBinding.newPass.getText().toString().equals(passwordBinding.confirmPass.getText().toString())) {
            Utils_.open_alert_dialog(mcontext, getResources().getString(R.string.alert), getResources().getString(R.string.password_not_match));
            return;
        } else {
            changePassDialog.dismiss();
            if (progressDialog == null) {
                progressDialog = Utils_.createProgressDialog(mcontext);
                progressDialog.show();
            } else {
                progressDialog.show();
            }

            // Uri.encode escapes the password so characters such as a slash or space stay inside
            // one path segment instead of changing the route.
            String url = "api/changePassword/" + token + "/" + Uri.encode(passwordBinding.newPass.getText().toString()) + "/format/json";
            MainApplication.apiManager.changePassword(url, new Callback<CommonPOJO>() {
                @Override
                public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                    progressDialog.dismiss();
                    // response.body() is null for an unsuccessful HTTP status, so getMessage
                    // throws and the empty catch drops it; in that case no alert appears.
                    CommonPOJO pojo = response.body();
                    try {
                        Utils_.open_alert_dialog(mcontext, "", pojo.getMessage());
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

    /**
     * Sends the token-clearing request, and whether it succeeds or fails the session ends locally
     * the same way: is_login is set to false, the login activity starts with CLEAR_TOP and the
     * host activity finishes. The server result therefore never blocks logging out.
     */
    private void apiLogOut() {
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        String url = "api/nullifyToken/" + token + "/format/json";
        MainApplication.apiManager.logOut(url, new Callback<Response<Void>>() {
            @Override
            public void onResponse(Call<Response<Void>> call, Response<Response<Void>> response) {
                progressDialog.dismiss();
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("is_login", false);
                editor.commit();
                Intent intent = new Intent(mcontext, ActivityLogin.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mcontext.startActivity(intent);
                mcontext.finish();

            }

            @Override
            public void onFailure(Call<Response<Void>> call, Throwable t) {
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("is_login", false);
                editor.commit();
                Intent intent = new Intent(mcontext, ActivityLogin.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mcontext.startActivity(intent);
                mcontext.finish();

            }
        });
    }

    /**
     * Asks before logging out; the dialog cannot be dismissed by back or an outside tap, so the
     * user must choose yes or no. Yes starts the logout request before closing the dialog.
     */
    public void confirmationLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(getResources().getString(R.string.alert));
        builder.setMessage(getResources().getString(R.string.logout_confirmation));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        apiLogOut();
                        dialog.cancel();
                    }

                });

        builder.setNegativeButton(getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Shows msg as HTML in a disabled text view. With deactivateAccount true the header reads as
     * account withdrawal and the deactivate button and checkbox appear; otherwise type chooses
     * between the terms and privacy headers and both controls are hidden. The binding local
     * shadows the screen's binding field.
     */
    private void openPopupTermService(final boolean deactivateAccount) {
        Dialog dialog = new Dialog(mcontext);
        final PopupTermOfServicesBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mcontext), R.layout.popup_term_of_services, null, false);
        dialog.setContentView(binding.getRoot());
        // The flag-taking fromHtml overload exists from API 24 (N) on; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.webwiew.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        } else {
            binding.webwiew.setText(Html.fromHtml(msg));
        }
        binding.webwiew.setEnabled(false);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (deactivateAccount) {
            binding.header.setText(getResources().getString(R.string.withdrow_my_account));
            binding.deactivate.setVisibility(View.VISIBLE);
            binding.checkBox.setVisibility(View.VISIBLE);
        } else {
            if (type.equalsIgnoreCase("tos")) {
                binding.header.setText(getResources().getString(R.string.Terms_of_service));
            } else {
                binding.header.setText(getResources().getString(R.string.privacy_policy));
            }
            binding.deactivate.setVisibility(View.GONE);
            binding.checkBox.setVisibility(View.GONE);
        }
        binding.deactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deactivation proceeds only with the checkbox ticked; otherwise an error alert
                // shows and the popup stays open.
                if (!binding.checkBox.isChecked()) {
                    Utils_.open_alert_dialog(mcontext, getResources().getString(R.string.error), getResources().getString(R.string.deactive_accout_checkbox_valid_msg));

                } else {
                    deactivateAccount();
                    dialog.dismiss();
                }
            }
        });
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Ends the session the same way logout does, but only when the server's code equals "success",
     * ignoring case; any other code shows the server message. A null body makes getCode throw,
     * which the empty catch swallows, and a failed call only logs.
     */
    private void deactivateAccount() {
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        String url = "api/deactivateAccount/" + token + "/format/json";
        MainApplication.apiManager.deactivateAccount(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                progressDialog.dismiss();
                CommonPOJO pojo = response.body();
                try {
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("is_login", false);
                        editor.commit();
                        Intent intent = new Intent(mcontext, ActivityLogin.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mcontext.startActivity(intent);
                        mcontext.finish();
                    } else {
                        Utils_.open_alert_dialog(mcontext, "", pojo.getMessage());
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

    /**
     * Requests the text for the current type and language, so after a language change the text
     * arrives in that language. On a "success" code it stores the HTML in msg and opens the popup
     * in withdrawal mode; other codes, null bodies and failures show nothing beyond dismissing the
     * progress dialog.
     */
    private void fetchText() {
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        String url = "api/getText/" + type + "/" + lang + "/format/json";
        MainApplication.apiManager.getText(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                progressDialog.dismiss();
                CommonPOJO pojo = response.body();
                try {
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        msg = pojo.getMessage();
                        openPopupTermService(true);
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
