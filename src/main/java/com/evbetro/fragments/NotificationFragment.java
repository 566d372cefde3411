/*
 * Notification list screen: on view creation it reads the token and employee id from "MyPref",
 * sets up the RecyclerView and at once requests all notifications for that employee under a
 * progress dialog. The response's data field is deserialized with Gson into NotificationPoJo items
 * and handed to a new NotificationAdapter. Failures only close the dialog and log, leaving the
 * list empty.
 */
package com.evbetro.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.adapter.NotificationAdapter;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.RecNotificationBinding;
import com.evbetro.pojoclasses.NotificationPoJo;
import com.evbetro.pojoclasses.ResponsePojo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment{

    RecNotificationBinding binding;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    String employee_id, app_token;
    SharedPreferences pref;
    View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,R.layout.rec_notification,container,false);

        pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        app_token = pref.getString("app_token","");
        employee_id = pref.getString("id","");

        recyclerView = binding.rvMenu;
        // Fixed size tells RecyclerView that adapter changes do not change its own size, so it can
        // skip a full relayout on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Called on every view creation, so returning to this screen refetches the list.
        fetchData();

        return binding.getRoot();
    }

    private void fetchData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("token",app_token);
        // Both values fall back to empty strings when missing from preferences and are sent as-is.
        map.put("employee_id",employee_id);

        // Created once and reused, so a refetch on the same instance shows the same dialog rather
        // than a new one.
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(getActivity());
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        MainApplication.apiManager.getAllNotifications(map, new Callback<ResponsePojo>() {
            @Override
            public void onResponse(Call<ResponsePojo> call, Response<ResponsePojo> response) {
                try{
                    // Dismiss appears in both try and catch so the dialog closes whether or not
                    // the body can be read and parsed.
                    progressDialog.dismiss();
                    // The TypeToken keeps the generic element type at runtime, so Gson builds
                    // NotificationPoJo objects rather than generic maps.
                    Type type = new TypeToken<ArrayList<NotificationPoJo>>() {}.getType();
                    ArrayList<NotificationPoJo> notifications = new Gson().fromJson(response.body().data,type);
                    NotificationAdapter adapter = new NotificationAdapter(getActivity(), notifications);
                    recyclerView.setAdapter(adapter);
                }catch (Exception e){
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponsePojo> call, Throwable t) {
                progressDialog.dismiss();
                // Errors are only logged under the shared "ResponsePOJOO" tag; nothing is shown to
                // the user.
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }
}
