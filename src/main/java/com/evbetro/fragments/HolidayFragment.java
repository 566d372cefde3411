/*
 * Holiday-request screen: shows the holidays fetched for the stored token in a list, and lets the
 * user pick a start and end date and submit them as a new holiday. Both date fields start at
 * today's date and share one Calendar and one date-set listener, with flag recording which field
 * the open picker writes to. Fetching and adding both go through the shared API manager under one
 * reused progress dialog. Both parse a JSON array of startDate/endDate/status objects into
 * HolidayListPOJO items and toggle between the list and the empty-state view. Dates are shown as
 * dd/MM/yyyy and sent in the URL path as yyyy-MM-dd.
 */
package com.evbetro.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.adapter.Holiday_Rec_Adapter;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.LayoutHolidayBinding;
import com.evbetro.pojoclasses.CommonPOJO;
import com.evbetro.pojoclasses.HolidayListPOJO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HolidayFragment extends Fragment implements View.OnClickListener {
    LayoutHolidayBinding binding;
    View view;
    String app_token;
    /**
     * Host activity captured in onAttach; initView runs from onCreateView, which comes later in
     * the lifecycle, so this is set by then when the host is an Activity.
     */
    Activity mcontext;
    SharedPreferences pref;
    ProgressDialog progressDialog;
    ArrayList<HolidayListPOJO> list;
    /**
     * One calendar serves both pickers, so either picker opens at the last date chosen in either
     * field (the current moment before any pick).
     */
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;

    /**
     * 0 means the picker writes to startDate, any other value to endDate; onClick sets it just
     * before opening the picker.
     */
    int flag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_holiday, container, false);
        view = binding.getRoot();
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mcontext = (Activity) context;
        }
    }

    private void initView() {
        // A missing "app_token" falls back to an empty string, which is then placed as-is in the
        // request URLs.
        pref = mcontext.getApplicationContext().getSharedPreferences("MyPref", Activity.MODE_PRIVATE);
        app_token = pref.getString("app_token", "");

        binding.startDate.setOnClickListener(this);
        binding.endDate.setOnClickListener(this);
        binding.addHoliday.setOnClickListener(this);
        binding.listHoliday.setLayoutManager(new LinearLayoutManager(mcontext));

        binding.startDate.setText(Utils_.getCurrentDate());
        binding.endDate.setText(Utils_.getCurrentDate());

        // DatePicker months are zero-based like Calendar.MONTH, so they are stored without
        // adjustment; picking March gives monthOfYear 2.
        date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        // The list is fetched on every view creation, so coming back to this screen reloads it.
        fetchHoliday();
    }

    private void fetchHoliday() {
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // The token travels as a path segment, not a query parameter; the base URL comes from the
        // API manager.
        String url = "api/getHolidays/" + app_token + "/format/json";
        MainApplication.apiManager.fetchHoliday(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                progressDialog.dismiss();
                CommonPOJO pojo = response.body();
                // A fresh list per response, so earlier entries never mix with the new ones.
                list = new ArrayList<>();
                try {
                    // For this endpoint the holiday array arrives as a JSON string in the message
                    // field, whereas the add endpoint reads it from data.
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        String result = pojo.getMessage();
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element needs startDate, endDate and status strings; a missing
                            // key throws JSONException into the empty catch, leaving the views as
                            // they were.
                            JSONObject object = jsonArray.getJSONObject(i);
                            HolidayListPOJO item = new HolidayListPOJO(
                                    object.getString("startDate"),
                                    object.getString("endDate"),
                                    object.getString("status")
                            );
                            list.add(item);
                        }
                        // An empty array and a non-success code end in the same state: list
                        // hidden, noHoliday shown.
                        if (list.size() > 0) {
                            binding.listHoliday.setVisibility(View.VISIBLE);
                            binding.noHoliday.setVisibility(View.GONE);
                            // A new adapter is built on each load rather than updating the
                            // existing one.
                            Holiday_Rec_Adapter adapter = new Holiday_Rec_Adapter(mcontext, list);
                            binding.listHoliday.setAdapter(adapter);
                        } else {
                            binding.listHoliday.setVisibility(View.GONE);
                            binding.noHoliday.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.listHoliday.setVisibility(View.GONE);
                        binding.noHoliday.setVisibility(View.VISIBLE);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startDate:
                // The target must be set before opening, because updateLabel reads flag when the
                // date is chosen.
                flag = 0;
                openDatePicker();
                break;

            case R.id.endDate:
                flag = 1;
                openDatePicker();
                break;

            case R.id.addHoliday:
                addHoliday();
                break;
        }
    }

    private void addHoliday() {
        // Both checks return quietly with no message; the fields are filled with today's date in
        // initView, so they are only empty if cleared.
        if (binding.startDate.getText().toString().isEmpty()) {
            return;
        }
        if (binding.endDate.getText().toString().isEmpty()) {
            return;
        }
        String dateString1 = binding.startDate.getText().toString();
        String dateString2 = binding.endDate.getText().toString();

        // Parses the same dd/MM/yyyy text that updateLabel writes; SimpleDateFormat is lenient by
        // default, so out-of-range days roll over instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date_1 = null;
        Date date_2 = null;
        try {
            date_1 = sdf.parse(dateString1);
            date_2 = sdf.parse(dateString2);
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // after is strict, so equal dates pass and a one-day holiday is allowed; only start later
        // than end is rejected locally.
        if (date_1.after(date_2)) {
            String msg = getResources().getString(R.string.date_check_holiday);
            Utils_.open_alert_dialog(mcontext, "", msg);
            return;
        }
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        // Reformatted to yyyy-MM-dd because the slashes of dd/MM/yyyy would otherwise split into
        // extra URL path segments.
        String formatted_start_date = Utils_.changeDateFormat(binding.startDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
        String formatted_end_date = Utils_.changeDateFormat(binding.endDate.getText().toString(), "dd/MM/yyyy", "yyyy-MM-dd");
        String url = "api/addHoliday/" + app_token + "/" + formatted_start_date + "/" + formatted_end_date + "/format/json";
        Log.d("ResponsePOJOO", url);
        MainApplication.apiManager.addHoliday(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                progressDialog.dismiss();
                CommonPOJO pojo = response.body();
                try {
                    Log.d("ResponsePOJOO", "" + pojo.getData());
                    // On success the data field is parsed as the holiday array and replaces the
                    // shown list, then the success alert is opened.
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        list = new ArrayList<>();

                        Log.d("ResponsePOJOO", pojo.getData());
                        String result = pojo.getData();
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            HolidayListPOJO item = new HolidayListPOJO(
                                    object.getString("startDate"),
                                    object.getString("endDate"),
                                    object.getString("status")
                            );
                            list.add(item);
                        }
                        if (list.size() > 0) {
                            binding.listHoliday.setVisibility(View.VISIBLE);
                            binding.noHoliday.setVisibility(View.GONE);
                            Holiday_Rec_Adapter adapter = new Holiday_Rec_Adapter(mcontext, list);
                            binding.listHoliday.setAdapter(adapter);
                        } else {
                            binding.listHoliday.setVisibility(View.GONE);
                            binding.noHoliday.setVisibility(View.VISIBLE);
                        }
                        Utils_.open_alert_dialog(mcontext, "", getResources().getString(R.string.holiday_success));
                    } else {
                        // Non-success shows the same date-check text as the local start-after-end
                        // check.
                        String msg = getResources().getString(R.string.date_check_holiday);
                        Utils_.open_alert_dialog(mcontext, "", msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // Failures only close the dialog and log; no alert is shown.
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }

    private void openDatePicker() {
        // The picker opens at the shared calendar's date, not at the date currently shown in the
        // target field.
        new DatePickerDialog(mcontext, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);

        if (flag == 0) {
            binding.startDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            binding.endDate.setText(sdf.format(myCalendar.getTime()));
        }
    }
}
