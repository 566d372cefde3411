/*
 * Lets the user check in at their current location, either manually or at one of the nearby
 * properties or projects the server returns for the device's coordinates. The host activity is
 * captured on attach. On view creation the layout is inflated, the home activity's fused location
 * provider is borrowed and, if a fix exists, properties are fetched and drawn as tappable rows.
 * Tapping the check-in button or a row sets the check-in type, stores the chosen target in shared
 * preferences and asks for confirmation, after which the check-in request is sent and, on success,
 * the timer screen opens and the host activity finishes. While resumed, a repeating timer
 * refreshes the property list, and a handler-driven runnable writes the elapsed time into the
 * status view.
 */
package com.evbetro.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.evbetro.ActivityHome;
import com.evbetro.ActivityTimer;
import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.common.FuseLocationProvider;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.LayoutCheckinBinding;
import com.evbetro.pojoclasses.CommonPOJO;
import com.evbetro.pojoclasses.ProjectListPOJO;
import com.evbetro.pojoclasses.PropertyListPOJO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class CheckinFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the context is an Activity; onCreateView casts it to ActivityHome,
     * so this fragment depends on being hosted by that activity.
     */
    Activity mcontext;
    View view;
    LayoutCheckinBinding binding;
    /**
     * Borrowed from the home activity; its getLocation can return null, and each caller here
     * checks for that before reading coordinates.
     */
    FuseLocationProvider fuseLocationProvider;
    /**
     * Last known coordinates, starting at 0.0 and refreshed in initView, onResume, Checkin and
     * fetchProjects; they are concatenated into request paths as Java's default double text, e.g.
     * 52.1 becomes "52.1".
     */
    double crrlat = 0.0, crrlong = 0.0;
    SharedPreferences pref;
    /**
     * Milliseconds between the server's check time and now, added to the running clock while flag
     * is "true".
     */
    private long mili;
    /**
     * One of "MANUAL", "PROPERTY" or "PROJECT"; it is set just before ShowCheckinAlert, because
     * doCheckin reads it to pick the URL shape and passes it on to the timer screen.
     */
    String type;
    /**
     * A cancelled java.util.Timer cannot be rescheduled, so onResume creates a fresh one each time
     * and onPause cancels it.
     */
    private Timer timer;
    private String check_in_time;

    /**
     * Replaced by a new list on each properties response; the row click listeners read this field
     * by index at click time rather than holding their own copy.
     */
    private ArrayList<PropertyListPOJO> list = new ArrayList<PropertyListPOJO>();
    private ArrayList<ProjectListPOJO> Projlist = new ArrayList<ProjectListPOJO>();
    ProgressDialog progressDialog;
    /**
     * token comes from the "app_token" preference, or is empty if it is absent; idToSend holds the
     * id of the property or project the user tapped last.
     */
    String token, idToSend;

    /**
     * Elapsed milliseconds for the clock, computed from the uptime clock so that changes to
     * wall-clock time do not affect it.
     */
    private long timeInMilliseconds = 0L;
    /**
     * Added to the elapsed time on each tick; it stays 0L within this class.
     */
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private long startTime = 0L;
    /**
     * Created in onCreateView on the main thread, so everything posted to it runs on the UI thread
     * and may touch the binding.
     */
    private Handler customHandler;
    /**
     * When "true", the clock includes the mili offset; it is compared with equals, so only the
     * exact text "true" selects that branch.
     */
    private String flag = "true";

    public CheckinFragment() {
        // Required empty public constructor
    }

    /**
     * onAttach has already run at this point, so mcontext is available for the cast and for
     * initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.layout_checkin, container, false);
        view = binding.getRoot();
        // Must exist before any clock runnable is posted; onDestroy removes callbacks from this
        // same handler.
        customHandler = new Handler();
        // Assigned before initView, which reads the location through this field.
        fuseLocationProvider = ((ActivityHome) mcontext).fuseLocationProvider;
        initView();

        return view;
    }

    /**
     * Reads the token before fetchProperty, which puts it in the request path; with no location
     * fix, nothing is fetched here and the list waits for the refresh that onResume schedules.
     */
    private void initView() {

        pref = mcontext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        token = pref.getString("app_token", "");
        // The status view opens the timer screen directly, while the check-in button starts the
        // manual confirmation flow.
        binding.isCheckinOrNot.setOnClickListener(this);
        binding.checkin.setOnClickListener(this);
        Location location = fuseLocationProvider.getLocation();
        if (location != null) {
            crrlat = location.getLatitude();
            crrlong = location.getLongitude();
            fetchProperty();
        }
    }


    /**
     * Removing the pending clock posts stops the self-reposting runnable from writing to the
     * binding after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        customHandler.removeCallbacks(updateTimerThread);

    }


    /**
     * Only an Activity context is kept, because dialogs and runOnUiThread below need one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mcontext = (Activity) context;
        }

    }

    /**
     * Refreshes coordinates first so the scheduled property requests use the newest fix.
     */
    @Override
    public void onResume() {
        super.onResume();

        Location location = fuseLocationProvider.getLocation();
        if (location != null) {
            crrlat = location.getLatitude();
            crrlong = location.getLongitude();
        }
        // Reload the nearby properties every minute while the fragment is visible
        timer = new Timer();
        // The timer fires at once and then every 60000 ms on its own thread; each tick posts
        // fetchProperty a further 60000 ms later, so the first refresh comes about one minute
        // after resume.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Switching to the UI thread is needed because the no-argument Handler constructor
                // below requires the current thread to have a Looper, which the Timer thread
                // lacks.
                mcontext.runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchProperty();
                            }
                        }, 60000);

                    }
                });
            }
        }, 0, 60000);


    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the manual button sets type here, while property and
        // project rows set it in their own listeners.
        switch (v.getId()) {
            case R.id.checkin:
                type = "MANUAL";
                ShowCheckinAlert();
                break;
            case R.id.is_checkin_or_not:
                startActivity(new Intent(mcontext, ActivityTimer.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops further ticks; a new timer is created on the next onResume.
        if (timer != null)
            timer.cancel();

    }

    /**
     * Not cancelable, so the dialog closes only through No or Yes; Yes runs Checkin before
     * closing, and type must already be set by the caller.
     */
    private void ShowCheckinAlert() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext);
        builder1.setTitle(getResources().getString(R.string.check_in));
        builder1.setMessage(getResources().getString(R.string.manual_checkin_alert_text));
        builder1.setCancelable(false);
        builder1.setNegativeButton(
                getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.setPositiveButton(
                getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Checkin();
                        dialog.cancel();
                    }
                });

        builder1.show();


    }

    /**
     * Takes a fresh fix so the request carries current coordinates; without a fix the user gets a
     * message and no request is sent.
     */
    private void Checkin() {
        Location location = fuseLocationProvider.getLocation();
        if (location != null) {
            crrlat = location.getLatitude();
            crrlong = location.getLongitude();
            doCheckin();
        } else {
            alertMessage(getResources().getString(R.string.msg_loacation_check_in));
        }
    }

    /**
     * Single-button informational dialog with the check-in title, used when no location fix is
     * available.
     */
    private void alertMessage(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mcontext);
        builder1.setTitle(getResources().getString(R.string.check_in));
        builder1.setMessage(msg);
        builder1.setCancelable(false);
        builder1.setNegativeButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.show();

    }

    private void doCheckin() {
        // The progress dialog is created once and reused on later check-ins.
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        String url = "";

        if (type.equals("MANUAL")) {
            url = "api/checkIn/" + token + "/" + type + "/" + crrlong + "/" + crrlat + "/" + crrlong + "/" + crrlat + "/format/json";

        } else {
            // For a non-manual check-in with idToSend "12", latitude 52.1 and longitude 4.3, this
            // builds "api/checkIn/<token>/PROPERTY/12/52.1/4.3/52.1/format/json".
            url = "api/checkIn/" + token + "/" + type + "/" + idToSend + "/" + crrlat + "/" + crrlong + "/" + crrlat + "/format/json";

        }

        MainApplication.apiManager.doCheckin(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                // Dismissed first, so the spinner goes away whether or not the body can be read.
                progressDialog.dismiss();
                CommonPOJO pojo = response.body();
                try {
                    // A null body or code makes this line throw; the empty catch below swallows
                    // it, so nothing is shown to the user in that case.
                    if (pojo.getCode().equalsIgnoreCase("success")) {

                        SharedPreferences.Editor editor = pref.edit();
                        // Seconds since the epoch, passed to the timer screen as a string extra.
                        long unixTime = System.currentTimeMillis() / 1000L;

                        editor.putBoolean("is_checkin", true);
                        // commit writes synchronously, so the check-in flag is stored before the
                        // timer screen starts.
                        editor.commit();

                        Intent i = new Intent(mcontext, ActivityTimer.class);
                        i.putExtra("check_in_time", String.valueOf(unixTime));
                        i.putExtra("type", type);
                        // The timer screen replaces this flow; clearing the top and finishing the
                        // host keep Back from returning to the check-in list.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();

                    } else {
                        // On any code other than "success" (compared ignoring case), the server's
                        // message is shown as the dialog text.
                        Utils_.open_alert_dialog(mcontext, "", pojo.getMessage());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // On a network failure the spinner is dismissed and the error is only logged; the
                // user stays on this screen.
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });


    }


    /**
     * Only the property list decides the layout: with no properties the placeholder is shown, even
     * if projects were loaded.
     */
    private void inflateViews() {
        if (list.size() > 0) {
            openPopupDetail();
        } else {
            binding.layoutMain.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.layout_no_result_checkin, null);
            binding.layoutMain.addView(view);
        }


    }

    /**
     * Rebuilds the whole list from scratch; removing old views first prevents duplicate rows on
     * each one-minute refresh.
     */
    private void openPopupDetail() {
        // Rows keep the lists they were built from, which a later fetch replaces with new ones.
        final ArrayList<PropertyListPOJO> list = this.list;
        final ArrayList<ProjectListPOJO> Projlist = this.Projlist;
        binding.layoutMain.removeAllViews();
        View view = mcontext.getLayoutInflater().inflate(R.layout.item_layout_checkin_fragment, null);

        LinearLayout linProperty = view.findViewById(R.id.linProperty);
        LinearLayout linProjects = view.findViewById(R.id.linProjects);
        LinearLayout layout1 = view.findViewById(R.id.layout1);
        LinearLayout layout2 = view.findViewById(R.id.layout2);

        for (int i = 0; i < list.size(); i++) {
            View row = mcontext.getLayoutInflater().inflate(R.layout.property_list_item, null);

            TextView propertyName = row.findViewById(R.id.propertName);
            TextView customer = row.findViewById(R.id.customer);

            // Property rows show the address as title and the company name below, with the
            // customer section hidden.
            propertyName.setText(list.get(i).getAddress());
            customer.setText(list.get(i).getCompanyName());

            LinearLayout layout = row.findViewById(R.id.viewCustomer);
            layout.setVisibility(View.GONE);

            View divider = new View(mcontext);
            divider.setBackgroundColor(getResources().getColor(R.color.Grey_light));
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Anonymous listeners can only capture effectively final locals, hence this copy of
            // the loop index.
            final int finalI = i;

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen target's address, radius and id are saved before the confirmation
                    // dialog, so they stay stored even if the user answers No.
                    type = "PROPERTY";
                    idToSend = list.get(finalI).getId();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("address", list.get(finalI).getAddress());
                    editor.putString("radius", list.get(finalI).getRadius());
                    editor.putString("idToSend", list.get(finalI).getId());
                    editor.commit();
                    ShowCheckinAlert();
                }
            });

            linProperty.addView(row);
            // Each row is followed by a one-pixel light grey divider that fills the width.
            linProperty.addView(divider);
        }

        // Hides the project section when there are no projects, leaving only properties visible.
        if (Projlist.size() == 0) {

            layout2.setVisibility(View.GONE);
        }

        for (int i = 0; i < Projlist.size(); i++) {
            View row = getLayoutInflater().inflate(R.layout.property_list_item, null);

            AppCompatImageView imageView = row.findViewById(R.id.location);
            // Project rows use a blue location icon and show the customer section, which property
            // rows hide.
            imageView.setImageResource(R.drawable.location_blue_small);

            TextView propertyName = row.findViewById(R.id.propertName);
            TextView customer = row.findViewById(R.id.customer);
            TextView customerProject = row.findViewById(R.id.customerProject);
            customerProject.setVisibility(View.VISIBLE);
            // Project rows show the name as title, the address below, and the restriction-to value
            // in the extra field.
            propertyName.setText(Projlist.get(i).getName());
            customer.setText(Projlist.get(i).getAddress());
            LinearLayout layout = row.findViewById(R.id.viewCustomer);
            layout.setVisibility(View.VISIBLE);
            customerProject.setText(Projlist.get(i).getTRestrictionTo());

            View divider = new View(mcontext);
            divider.setBackgroundColor(getResources().getColor(R.color.Grey_light));
            divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            final int finalI = i;

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same flow as property rows, but with type "PROJECT" and the project's
                    // address, radius and id.
                    type = "PROJECT";
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("address", Projlist.get(finalI).getAddress());
                    editor.putString("radius", Projlist.get(finalI).getRadius());
                    editor.putString("idToSend", Projlist.get(finalI).getId());
                    editor.commit();
                    idToSend = Projlist.get(finalI).getId();
                    ShowCheckinAlert();

                }
            });

            linProjects.addView(row);
            linProjects.addView(divider);
        }

        // The filled container is attached last, after all rows and dividers are added.
        binding.layoutMain.addView(view);

    }


    private void fetchProperty() {

        // With latitude 52.1 and longitude 4.3 this builds
        // "api/getProperties/<token>/52.1/4.3/format/json".
        String url = "api/getProperties/" + token + "/" + crrlat + "/" + crrlong + "/format/json";

        MainApplication.apiManager.fetchProperties(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                CommonPOJO pojo = response.body();
                // Reset before parsing, so a failed or partial parse leaves the list empty or
                // partly filled while the screen keeps its old rows.
                list = new ArrayList<>();
                try {
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        String result = pojo.getMessage();
                        Log.d("ResponsePOJOOOO", pojo.getMessage() + "$$$$" + pojo.getCode());

                        // The message field carries a JSON array as text; each object becomes one
                        // PropertyListPOJO.
                        JSONArray jsonarray = new JSONArray(result);

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // getString throws JSONException if a key is missing; the catch below
                            // then skips inflateViews, so one bad entry stops the whole refresh.
                            String id = jsonobject.getString("id");

                            String company_id = jsonobject.getString("company_id");
                            String customer_id = jsonobject.getString("customer_id");
                            String duplicate_property_id = jsonobject.getString("duplicate_property_id");
                            String address = jsonobject.getString("address");
                            String addr = jsonobject.getString("addr");
                            String postal_code = jsonobject.getString("postal_code");
                            String city = jsonobject.getString("city");
                            String latitude = jsonobject.getString("latitude");
                            String longitude = jsonobject.getString("longitude");
                            String radius = jsonobject.getString("radius");
                            String ping = jsonobject.getString("ping");
                            String t_restriction_from = jsonobject.getString("t_restriction_from");
                            String t_restriction_to = jsonobject.getString("t_restriction_to");
                            String active = jsonobject.getString("active");
                            String company_name = jsonobject.getString("company_name");

                            PropertyListPOJO pojo_property = new PropertyListPOJO(id, company_id, customer_id, duplicate_property_id,
                                    address, addr, postal_code, city, latitude, longitude, radius, ping, t_restriction_from,
                                    t_restriction_to, active, company_name);
                            list.add(pojo_property);
                        }
                        // Views are redrawn only on a success code; other codes leave the current
                        // rows in place.
                        fetchProjects();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // Failures are only logged; the existing rows stay visible until a later refresh
                // succeeds.
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }

    private void fetchProjects() {
        // Gets the provider through getInstance rather than the borrowed field, then updates
        // coordinates if a fix exists.
        FuseLocationProvider fuseLocationProvider = FuseLocationProvider.getInstance(mcontext);
        Location location = fuseLocationProvider.getLocation();
        if (location != null) {
            crrlat = location.getLatitude();
            crrlong = location.getLongitude();

        }

        // Longitude comes before latitude here: with latitude 52.1 and longitude 4.3 this builds
        // "api/getProjects/<token>/4.3/52.1/format/json".
        String url = "api/getProjects/" + token + "/" + crrlong + "/" + crrlat + "/format/json";
        MainApplication.apiManager.fetchProjects(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                CommonPOJO pojo = response.body();
                // Reset before parsing, so a non-success code redraws with an empty project list
                // and the project section hidden.
                Projlist = new ArrayList<>();
                try {
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        String result = pojo.getMessage();
                        JSONArray jsonarray = new JSONArray(result);
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String id = jsonobject.getString("id");
                            String company_id = jsonobject.getString("company_id");
                            String customer_id = jsonobject.getString("customer_id");

                            String property_id = jsonobject.getString("property_id");
                            String name = jsonobject.getString("name");
                            String radius = jsonobject.getString("radius");
                            String ping = jsonobject.getString("ping");
                            String t_restriction_from = jsonobject.getString("t_restriction_from");
                            String customer = jsonobject.getString("customer");
                            String status = jsonobject.getString("status");
                            String address = jsonobject.getString("address");


                            ProjectListPOJO pojo_project = new ProjectListPOJO(id, company_id, customer_id, property_id,
                                    name, radius, ping, t_restriction_from, customer, status, address);
                            Projlist.add(pojo_project);
                        }
                    }
                    // Called outside the success check, so the screen is redrawn after any parsed
                    // response, but projects appear only when properties are also present.
                    inflateViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }


    /**
     * The parameters shadow the coordinate fields, so the request uses the values passed in, and
     * the token is read from preferences on each call.
     */
    private void fetchCheckinDetails(final double crrlat, final double crrlong) {


        final String url = "api/locationPing/" + pref.getString("app_token", "") + "/" + crrlat + "/" + crrlong + "/format/json";
        Log.d("ResponsePOJOOTIMER", url);

        MainApplication.apiManager.locationPing(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                CommonPOJO pojo = response.body();

                try {
                    if (pojo.getCode().equalsIgnoreCase("success")) {
                        String result = pojo.getMessage();
                        // Here the message holds a single JSON object rather than an array.
                        JSONObject jsonobject = new JSONObject(result);
                        Log.d("ResponsePOJOOTIMER", jsonobject.toString());

                        String check_type = jsonobject.getString("check_type");
                        // An empty check_type hides the status row; a non-empty one shows it and
                        // starts the clock from the server's check time.
                        if (check_type != null && !check_type.equals("")) {
                            binding.linCheckinOrNot.setVisibility(View.VISIBLE);
                            String check_time = jsonobject.getString("check_time");
                            // check_time is in seconds; Long.valueOf throws on non-numeric text,
                            // which the catch below absorbs.
                            long unixSeconds = Long.valueOf(check_time);
                            Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH); // the format of your date
                            String formattedDate = sdf.format(date);
                            // If check_time is 3600 seconds before now, the difference is about
                            // 3,600,000 ms and the clock starts near 01:00:00.
                            mili = Utils_.differenceTwoDatetime(Utils_.getCurrentDateTime(), formattedDate);
                            {
                                // startTime is captured just before the first post, so elapsed
                                // time begins at the mili offset.
                                startTime = SystemClock.uptimeMillis();
                                customHandler.postDelayed(updateTimerThread, 0);

                            }
                            // startTimer is called only when no timer exists, so repeated pings do
                            // not stack extra timers.
                            if (timer == null)
                                startTimer();


                        } else {
                            binding.linCheckinOrNot.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }

    // Shows the time elapsed since check-in as mm:ss or hh:mm:ss
    Runnable updateTimerThread = new Runnable() {
        public void run() {
            // With flag "true" the offset is included, so the clock continues from the server's
            // check time instead of zero.
            if (flag.equals("true"))
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime + mili;
            else
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            // For updatedTime 3,725,000 ms: secs 3725, mins 62, hor 1, then secs 5 and mins 2,
            // giving "01:02:05"; for 125,000 ms hor is 0 and the text is "02:05".
            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            int hor = mins / 60;
            secs = secs % 60;
            mins = mins % 60;
            if (hor == 0) {
                binding.isCheckinOrNot.setText(String.format("%02d", mins) + ":" + String.format("%02d", secs));
            } else {
                binding.isCheckinOrNot.setText(String.format("%02d", hor) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
            }
            // Reposts itself with no delay, so it runs again on the next pass of the message loop
            // until its callbacks are removed in onDestroy or by startTimer's check.
            customHandler.postDelayed(this, 0);
        }
    };

    // Stops the running clock once the user is no longer checked in
    void startTimer() {
        // Ticks at once and then every 1000 ms on the timer thread, switching to the UI thread
        // because the handler and preferences checks belong there.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // The preference defaults to false, so a missing "is_checkin" entry also
                        // stops the clock.
                        if (!pref.getBoolean("is_checkin", false)) {
                            customHandler.removeCallbacks(updateTimerThread);

                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 1000);

                    }
                });

            }
        }, 0, 1000);
    }
}
