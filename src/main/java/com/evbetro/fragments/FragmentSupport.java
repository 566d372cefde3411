/*
 * Support-request screen: on creation it reads the stored token from the "MyPref" preferences,
 * fills a spinner with five fixed subjects and wires the submit button. Pressing submit builds a
 * form map from the spinner selection and the two description fields and posts it through the
 * shared API manager while a progress dialog is shown. On a response it shows the server's message
 * in a non-cancelable alert, whose OK button swaps the frame container over to MapFragment. The
 * progress dialog is created once and reused on later submits.
 */
package com.evbetro.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evbetro.ActivityHome;
import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.LayoutSupportBinding;
import com.evbetro.pojoclasses.ResponsePojo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSupport extends Fragment implements View.OnClickListener {
    LayoutSupportBinding binding;
    View view;
    ProgressDialog progressDialog;
    /**
     * Fixed subject choices; the chosen entry's own text is what the server receives as "subject".
     */
    String[] subjects = {"Requests", "Billing", "Technical issue", "Report a bug", "Other"};
    /**
     * Values read from preferences in onCreateView, each falling back to an empty string when its
     * key is missing; base64Str starts empty and is sent as the "file" field.
     */
    String app_token, employee_id, company_id, base64Str = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager, not this call, adds the view to the
        // container.
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_support, container, false);

        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        app_token = sharedPreferences.getString("app_token", "");
        employee_id = sharedPreferences.getString("id", "");
        company_id = sharedPreferences.getString("company_id", "");

        view = binding.getRoot();

        initViews();

        return view = binding.getRoot();
    }

    private void initViews() {
        ((ActivityHome) getActivity()).title.setText(R.string.welcome_support);

        Spinner txtSubject = binding.txtSubject;
        binding.submit.setOnClickListener(this);

        // Only one layout resource is given, so it serves both the closed spinner and its dropdown
        // rows.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, subjects);
        txtSubject.setAdapter(spinnerArrayAdapter);
    }

    private void sendDataToServer() {

        HashMap<String, String> map = new HashMap<>();
        map.put("token", app_token);
        // A spinner with a non-empty adapter selects position 0 by default, so there is always a
        // subject to read here.
        map.put("subject", binding.txtSubject.getSelectedItem().toString());
        map.put("shortDescription", binding.shortDesc.getText().toString());
        map.put("fullDescription", binding.desc.getText().toString());
        map.put("file", base64Str);

        // Create the dialog lazily on the first submit and reuse it afterwards, so repeated
        // submits show the same instance rather than stacking new ones.
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(getActivity());
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        MainApplication.apiManager.addSupportTicket(map, new Callback<ResponsePojo>() {
            @Override
            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                // Dismiss sits in both try and catch so the dialog closes even when the body
                // cannot be read; Retrofit gives a null body for non-2xx replies, which lands in
                // the catch.
                try {
                    progressDialog.dismiss();
                    displayAlertMessageSuccess(response.body().message);
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                // Network or conversion failures only close the dialog and log; the user sees no
                // message.
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }

    private void displayAlertMessageSuccess(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        // Not cancelable, so OK is the only way out, and OK also navigates away.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replace removes this form, and with no back-stack entry Back does not return to
                // it.
                transaction.replace(R.id.frame_container, new MapFragment());
                transaction.commit();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener; any other id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.submit:
                sendDataToServer();
                break;
        }
    }
}
