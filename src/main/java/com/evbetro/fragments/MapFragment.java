/*
 * Shows nearby properties as map markers, lets the user search them by address, and checks the
 * user in to a property, a project, or manually at the current position. onCreateView takes the
 * host's FuseLocationProvider, wires listeners and requests the map. Each later location update
 * runs fetchProperty and fetchProjects, which refill list and Projlist from the server;
 * fetchProperty then redraws the markers. Marker taps and the check-in button open dialogs that
 * set type and idToSend and write the choice into the "MyPref" preferences. Confirming leads
 * through Checkin to doCheckin, which on success starts ActivityTimer and closes the host. The
 * coordinates, both lists, type and idToSend are fields shared by all these callbacks, so each
 * dialog works on whatever the latest fetch left.
 */
package com.evbetro.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.evbetro.ActivityHome;
import com.evbetro.ActivityTimer;
import com.evbetro.MainApplication;
import com.evbetro.R;
import com.evbetro.adapter.AutocompleteCustomArrayAdapter;
import com.evbetro.common.FuseLocationProvider;
import com.evbetro.common.GpsTrackerCriteria;
import com.evbetro.common.Utils_;
import com.evbetro.databinding.LayoutMapBinding;
import com.evbetro.databinding.PopupPropertyBinding;
import com.evbetro.databinding.PopupPropertyMarkerBinding;
import com.evbetro.pojoclasses.CommonPOJO;
import com.evbetro.pojoclasses.FilterPOJO;
import com.evbetro.pojoclasses.ProjectListPOJO;
import com.evbetro.pojoclasses.PropertyListPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map-ready callback, marker-click listener, search-field watcher, button click
 * handler and suggestion-list item handler, so every UI event lands in a method of this class and
 * sees the same fields.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener,
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Set in onAttach only when the context is an Activity. Later code uses it for dialogs and
     * preferences, and casts it to ActivityHome in onCreateView, so the host must be that
     * activity.
     */
    Activity mcontext;
    private LayoutMapBinding binding;
    private View view;

    private String app_token;
    /**
     * Last known position, starting at 0.0 and 0.0. The provider, GpsTrackerCriteria and the map's
     * last-location callback all overwrite it. Request URLs are built from it, so they carry 0.0
     * until some source reports a fix.
     */
    private double crrlat = 0.0, crrlong = 0.0;
    private SharedPreferences pref;
    Dialog dialog;
    private GoogleMap map;
    /**
     * Id of the chosen property or project. It is put into the check-in URL for every type except
     * MANUAL.
     */
    private String idToSend;
    /**
     * Properties from the latest fetchProperty response. Each response replaces the list. Marker
     * snippets and popup rows refer to entries by their index in it.
     */
    private ArrayList<PropertyListPOJO> list = new ArrayList<PropertyListPOJO>();
    private ArrayList<ProjectListPOJO> Projlist = new ArrayList<ProjectListPOJO>();
    /**
     * Both are rebuilt on every search keystroke. filterList is the adapter's data, so the
     * position passed to onItemClick indexes it.
     */
    private ArrayList<PropertyListPOJO> searchList = new ArrayList<PropertyListPOJO>();
    private ArrayList<FilterPOJO> filterList = new ArrayList<FilterPOJO>();
    /**
     * idProperty is the id of the property whose marker popup was opened last. type is "MANUAL",
     * "PROPERTY" or "PROJECT"; it is set before ShowCheckinAlert, saved to preferences, and picks
     * the check-in URL form.
     */
    private String idProperty, type;
    /**
     * Created on the first check-in and reused for later ones.
     */
    ProgressDialog progressDialog;
    /**
     * Borrowed from the host ActivityHome rather than created here.
     */
    FuseLocationProvider fuseLocationProvider;
    boolean isFirst = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.layout_map, container, false);
        view = binding.getRoot();

        // Throws ClassCastException if the host is not ActivityHome.
        fuseLocationProvider = ((ActivityHome) mcontext).fuseLocationProvider;
        // Also calls initGMaps, so preferences, listeners and the map request are set up once per
        // view creation.
        fetchCurrLocation();

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other kind of context leaves mcontext null.
        if (context instanceof Activity) {
            mcontext = (Activity) context;
        }
    }

    private void initGMaps() {

        // app_token must be loaded before any fetch, because every request URL embeds it. It is an
        // empty string when nothing is stored.
        pref = mcontext.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        app_token = pref.getString("app_token", "");

        binding.myautocomplete.addTextChangedListener(this);
        binding.listitem.setOnItemClickListener(this);
        binding.checkin.setOnClickListener(this);

        // The map lives in a child fragment with id maps. getMapAsync calls onMapReady later, on
        // the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager()
                .findFragmentById(R.id.maps);
        mapFragment.getMapAsync(this);
    }

    /**
     * Takes the provider's location when it has one and otherwise keeps the previous coordinates.
     * It then fires both requests, which complete independently and in any order.
     */
    private void fetchProperties() {
        Location currentLocation = fuseLocationProvider.getLocation();
        if (currentLocation != null) {
            crrlat = currentLocation.getLatitude();
            crrlong = currentLocation.getLongitude();
        }
        fetchProperty();
        fetchProjects();
    }

    @Override
    public void onResume() {
        super.onResume();
        

        // Registers an observer with this fragment as lifecycle owner, so it goes when the
        // fragment is destroyed. The emitted value is ignored; each emission just triggers a
        // refetch.
        fuseLocationProvider.observe(this, aBoolean -> fetchProperties());
        // A second location source. When it already has a fix, fetching starts at once instead of
        // waiting for the provider to emit.
        GpsTrackerCriteria gps = new GpsTrackerCriteria(getActivity());
        if (gps.getLocation() != null) {
            crrlat = gps.getLocation().getLatitude();
            crrlong = gps.getLocation().getLongitude();
            fetchProperties();
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            // Clears any markers left from earlier. The map is kept in a field because loadMap and
            // onItemClick draw on it later.
            googleMap.clear();
            map = googleMap;

            map.setOnMarkerClickListener(this);
            // Draws the properties of a fetch that finished before the map was ready.
            loadMap();

            try {
                int[] locations = new int[2];
                // getLocationInWindow writes x and y into the array, so y is the search field's
                // top edge in the window. For example, a field at y=200 gives a top padding of 320
                // px, pushing the map controls and camera centre below the field. Any exception is
                // swallowed and leaves no padding.
                binding.myautocomplete.getLocationInWindow(locations);
                int y = locations[1];

                // keep the map controls below the search field
                map.setPadding(0, y + 120, 0, 0);
            } catch (Exception ex) {
            }

            map.getUiSettings().setMyLocationButtonEnabled(true);

            // setMyLocationEnabled needs a location permission; either the fine or the coarse one
            // is enough.
            if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(true);
            }

            // Initialises the Maps SDK before CameraUpdateFactory is used below.
            MapsInitializer.initialize(mcontext);
            final FusedLocationProviderClient mFusedLocationClient = new FusedLocationProviderClient(mcontext);

            // On M and above, a missing permission returns early, so the camera does not move.
            // Below M permissions are granted at install, and the same listener is added directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // getLastLocation can deliver null when there is no cached fix; the camera then
                // stays put. Otherwise the coordinates are updated and the camera zooms to level
                // 15, but no refetch is started.
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {

                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            Log.d("Inside Location", "" + location.getLatitude() + "###" + location.getLongitude());

                            crrlat = location.getLatitude();
                            crrlong = location.getLongitude();
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(crrlat,
                                    crrlong), 15);
                            map.animateCamera(center);
                        }
                    }
                });

            } else {
                mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {

                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            Log.d("Inside Location", "" + location.getLatitude() + "###" + location.getLongitude());

                            crrlat = location.getLatitude();
                            crrlong = location.getLongitude();
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(crrlat,
                                    crrlong), 15);
                            map.animateCamera(center);

                        }
                    }
                });
            }
        }
    }

    /**
     * Reads the provider the same way fetchProperties does, but then sets up the map instead of
     * sending requests.
     */
    void fetchCurrLocation(){
        Location currentLocation = fuseLocationProvider.getLocation();
        if (currentLocation != null) {
            crrlat = currentLocation.getLatitude();
            crrlong = currentLocation.getLongitude();
        }
        initGMaps();
    }

    private void fetchProperty() {
        // The path after the token is latitude, then longitude. The doubles are joined with
        // Double.toString, so no fix gives ".../0.0/0.0/format/json".
        String url = "api/getProperties/" + app_token + "/" + crrlat + "/" + crrlong + "/format/json";
        // Replaces the token segment with *** before logging the URL.
        Log.d("ResponsePOJOOOO", url.replace("/" + app_token + "/", "/***/"));
        MainApplication.apiManager.fetchProperties(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                // A non-2xx response has a null body, so res.getCode() throws inside the try. That
                // is caught and printed, and list and the markers drawn from it remain.
                CommonPOJO res = response.body();
                // Parsed into a new list that replaces list only when the map is redrawn, so a
                // parse error partway leaves list and the markers as they were.
                ArrayList<PropertyListPOJO> fetched = new ArrayList<>();
                try {

                    if (res.getCode().equalsIgnoreCase("success")) {
                        String message = res.getMessage();
                        Log.d("ResponsePOJOOOO", res.getMessage() + "$$$$" + res.getCode());
                        // The message field carries a JSON array as a string. getString throws
                        // JSONException when an element lacks any of the sixteen keys, which ends
                        // the loop.
                        JSONArray jsonArray = new JSONArray(message);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String id = jsonObject.getString("id");
                            String company_id = jsonObject.getString("company_id");
                            String customer_id = jsonObject.getString("customer_id");
                            String duplicate_property_id = jsonObject.getString("duplicate_property_id");
                            String address = jsonObject.getString("address");
                            String addr = jsonObject.getString("addr");
                            String postal_code = jsonObject.getString("postal_code");
                            String city = jsonObject.getString("city");
                            String latitude = jsonObject.getString("latitude");
                            String longitude = jsonObject.getString("longitude");
                            String radius = jsonObject.getString("radius");
                            String ping = jsonObject.getString("ping");
                            String t_restriction_from = jsonObject.getString("t_restriction_from");
                            String t_restriction_to = jsonObject.getString("t_restriction_to");
                            String active = jsonObject.getString("active");
                            String company_name = jsonObject.getString("company_name");

                            PropertyListPOJO pojo = new PropertyListPOJO(id, company_id, customer_id, duplicate_property_id,
                                    address, addr, postal_code, city, latitude, longitude, radius, ping, t_restriction_from,
                                    t_restriction_to, active, company_name);
                            fetched.add(pojo);
                        }

                        // Redraws on success. On a non-success code list is empty, so the call
                        // below only clears the map.
                        list = fetched;
                        loadMap();

                    } else {
                        list = fetched;
                        loadMap();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // A network failure leaves list and the markers as they were.
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }


    private void fetchProjects() {
        // In this path longitude comes before latitude, the reverse of fetchProperty.
        String url = "api/getProjects/" + app_token + "/" + crrlong + "/" + crrlat + "/format/json";
        Log.d("ResponsePOJOOOO", url.replace("/" + app_token + "/", "/***/"));
        MainApplication.apiManager.fetchProjects(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                CommonPOJO res = response.body();
                // Replaced on every response. On a non-success code it stays empty, and
                // openPopupDetail then hides the project section.
                Projlist = new ArrayList<>();
                try {

                    if (res.getCode().equalsIgnoreCase("success")) {
                        Log.d("ResponsePOJOOOO", res.getMessage() + "$$$$" + res.getCode());

                        String message = res.getMessage();
                        JSONArray jsonArray = new JSONArray(message);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each element needs all eleven keys; a missing one throws and stops
                            // the loop.
                            String id = jsonObject.getString("id");
                            String company_id = jsonObject.getString("company_id");
                            String customer_id = jsonObject.getString("customer_id");
                            String property_id = jsonObject.getString("property_id");
                            String name = jsonObject.getString("name");
                            String radius = jsonObject.getString("radius");
                            String ping = jsonObject.getString("ping");
                            String t_restriction_from = jsonObject.getString("t_restriction_from");
                            String customer = jsonObject.getString("customer");
                            String status = jsonObject.getString("status");
                            String address = jsonObject.getString("address");

                            ProjectListPOJO pojo = new ProjectListPOJO(id, company_id, customer_id, property_id,
                                    name, radius, ping, t_restriction_from, customer, status, address);
                            Projlist.add(pojo);
                        }
                    } else {

                        Log.d("ResponsePOJOOOO", "No Projects");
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

    void loadMap() {
        // Clearing first keeps markers from an earlier fetch from piling up under the new ones.
        map.clear();

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Coordinates are stored as strings. parseDouble throws NumberFormatException on a
                // non-numeric value, which stops the rest of the markers; the exception is caught
                // in the caller's onResponse try block.
                Double latitude = Double.parseDouble(list.get(i).getLatitude());
                Double longitude = Double.parseDouble(list.get(i).getLongitude());

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(latitude, longitude));

                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map));
                // the snippet holds the index into list
                markerOptions.snippet(i + "");

                map.addMarker(markerOptions);
            }
        }

    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // A snippet of "-1" opens no popup. Returning false keeps the map's default tap handling,
        // which centres the marker and shows its info window.
        if (!marker.getSnippet().equals("-1")) {
            int pos = Integer.parseInt(marker.getSnippet());
            openPopupProperty(pos);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The list is filtered again after every edit, so suggestions follow the current text.
        filter(s.toString());
    }


    /**
     * Keeps properties whose address contains the text, ignoring case; for example "main" matches
     * "12 Main St". Empty text hides the list. Each match is tagged "PROPERTY".
     */
    private void filter(String text) {
        searchList = new ArrayList<>();
        filterList = new ArrayList<>();
        if (text.equals("")) {
            binding.listitem.setVisibility(View.GONE);
        } else {

            for (PropertyListPOJO str : list) {
                if (str.getAddress().toLowerCase().contains(text.toLowerCase())) {
                    // onItemClick later reads the type and coordinates from this entry by its list
                    // position.
                    FilterPOJO filterPOJO = new FilterPOJO(str.getId(), str.getAddress(), str.getCompanyName(), "PROPERTY",
                            str.getLatitude(), str.getLongitude(), str.getRadius());
                    filterList.add(filterPOJO);
                    searchList.add(str);
                }
            }

            Log.d("SIZEEEEE", "" + filterList.size());

            if (filterList.size() > 0) {
                binding.listitem.setVisibility(View.VISIBLE);
                AutocompleteCustomArrayAdapter adapter = new AutocompleteCustomArrayAdapter(mcontext, filterList);
                binding.listitem.setAdapter(adapter);
            } else {
                binding.listitem.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The check-in button opens the full chooser when properties are loaded, and otherwise
        // offers a manual check-in. checkin_property and viewProjects belong to the marker popup,
        // which registered this handler, so that popup is dismissed first.
        switch (v.getId()) {
            case R.id.checkin:
                if (list.size() > 0) {
                    // type is not set here; a row click in the chooser sets it.
                    openPopupDetail(true);
                } else {
                    type = "MANUAL";
                    ShowCheckinAlert();
                }
                break;

            case R.id.checkin_property:
                type = "PROPERTY";
                if (dialog != null) {
                    dialog.dismiss();
                }
                ShowCheckinAlert();
                break;

            case R.id.viewProjects:
                if (dialog != null) {
                    dialog.dismiss();
                }
                openPopupDetail(false);
                break;
        }
    }


    /**
     * Builds the property and project rows in code. When isP1Visible is true, the property section
     * and all projects are shown. When false, the property section is hidden and only projects
     * whose property id equals idProperty appear.
     */
    private void openPopupDetail(boolean isP1Visible) {
        Dialog dialogList = new Dialog(mcontext);
        PopupPropertyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mcontext),
                R.layout.popup_property, null, false);

        dialogList.setContentView(binding.getRoot());
        // Stretches the dialog to full width and sizes its height to the content.
        dialogList.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView propName, customer, customerProject;
        AppCompatImageView locationIv;

        LinearLayout linProperties = binding.linProperty;

        for (int i = 0; i < list.size(); i++) {

            View v = getLayoutInflater().inflate(R.layout.property_list_item, null);
            propName = v.findViewById(R.id.propertName);
            customer = v.findViewById(R.id.customer);

            propName.setText(list.get(i).getAddress());
            customer.setText(list.get(i).getCompanyName());

            // A 1 px grey divider added after each row.
            View view = new View(mcontext);
            view.setBackgroundColor(getResources().getColor(R.color.Grey_light));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(param);

            // A copy of i that the click listener can capture, because the loop variable changes.
            int finalI1 = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "PROPERTY";
                    // commit writes synchronously, so the choice is stored before ShowCheckinAlert
                    // runs.
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString("address", list.get(finalI1).getAddress());
                    edit.putString("radius", list.get(finalI1).getRadius());
                    edit.putString("idToSend", list.get(finalI1).getId());
                    edit.putString("type", type);
                    edit.commit();
                    idToSend = list.get(finalI1).getId();
                    dialogList.dismiss();
                    ShowCheckinAlert();
                }
            });
            linProperties.addView(v);
            linProperties.addView(view);


        }

        if (!isP1Visible) {
            binding.layoutP1.setVisibility(View.GONE);
        }


        // Hides the project section when no projects were loaded.
        if (!(Projlist.size() > 0)) {
            binding.layputP2.setVisibility(View.GONE);

        }

        LinearLayout linProjects = binding.linProjects;
        for (int i = 0; i < Projlist.size(); i++) {

            View v = getLayoutInflater().inflate(R.layout.property_list_item, null);
            locationIv = v.findViewById(R.id.location);
            locationIv.setImageResource(R.drawable.location_blue_small);

            propName = v.findViewById(R.id.propertName);
            customer = v.findViewById(R.id.customer);
            customerProject = v.findViewById(R.id.customerProject);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

            LinearLayout viewCustomer = v.findViewById(R.id.viewCustomer);
            viewCustomer.setVisibility(View.VISIBLE);

            propName.setText(Projlist.get(i).getName());
            customer.setText(Projlist.get(i).getAddress());
            customerProject.setText(Projlist.get(i).getTRestrictionTo());

            View view = new View(mcontext);
            view.setBackgroundColor(getResources().getColor(R.color.Grey_light));
            view.setLayoutParams(param);

            int finalI = i;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = "PROJECT";
                    SharedPreferences.Editor edit = pref.edit();
                    edit.putString("address", Projlist.get(finalI).getAddress());
                    edit.putString("radius", Projlist.get(finalI).getRadius());
                    edit.putString("idToSend", Projlist.get(finalI).getId());
                    edit.putString("type", type);
                    edit.commit();
                    idToSend = Projlist.get(finalI).getId();
                    dialogList.dismiss();
                    ShowCheckinAlert();
                }
            });

            // When no marker popup has been opened, idProperty is null and no project matches, so
            // the section is empty.
            if (!isP1Visible) {
                if (Projlist.get(i).getPropertyId().equals(idProperty)) {
                    linProjects.addView(v);
                    linProjects.addView(view);
                }
            } else {
                linProjects.addView(v);
                linProjects.addView(view);
            }

        }

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogList.dismiss();
            }
        });

        dialogList.show();
    }


    /**
     * Opens the marker popup and preselects that property at once. It sets idToSend and idProperty
     * and writes the property with type "PROPERTY" to preferences before the user confirms
     * anything. The dialog is kept in a field so onClick can dismiss it.
     */
    private void openPopupProperty(int pos) {
        dialog = new Dialog(mcontext);

        LayoutInflater inflater = LayoutInflater.from(mcontext);

        PopupPropertyMarkerBinding binding = DataBindingUtil.inflate(inflater, R.layout.popup_property_marker
                , null, false);

        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        binding.address.setText(list.get(pos).getAddress());
        // Shows the radius string from the server followed by " meters".
        binding.radius.setText(list.get(pos).getRadius() + " meters");
        boolean isPropertyHasProject = false;
        idToSend = list.get(pos).getId();
        idProperty = list.get(pos).getId();
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("address", list.get(pos).getAddress());
        edit.putString("radius", list.get(pos).getRadius());
        edit.putString("idToSend", list.get(pos).getId());
        edit.putString("type", "PROPERTY");
        edit.commit();
        // Both buttons route to onClick, which tells them apart by view id.
        binding.checkinProperty.setOnClickListener(this);
        binding.viewProjects.setOnClickListener(this);

        if (Projlist.size() > 0) {
            for (int i = 0; i < Projlist.size(); i++) {
                if (Projlist.get(i).getPropertyId().equals(list.get(pos).getId())) {
                    isPropertyHasProject = true;
                }
            }
        }

        if (isPropertyHasProject) {
            binding.btnNoProjects.setVisibility(View.GONE);
            binding.viewProjects.setVisibility(View.GONE);
        } else {
            binding.btnNoProjects.setVisibility(View.GONE);
            binding.viewProjects.setVisibility(View.GONE);

        }

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The message depends on whether any property is loaded. The dialog cannot be cancelled by
     * tapping outside it. Yes saves type and starts Checkin; No only closes the dialog.
     */
    private void ShowCheckinAlert() {

        String alertText = "";
        if (list.size() > 0) {
            alertText = getResources().getString(R.string.manual_checkin_alert_text);
        } else {
            alertText = getResources().getString(R.string.checkin_no_property_msg);
        }
        AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(mcontext);
        alertDiaBuilder.setTitle(getResources().getString(R.string.check_in));
        alertDiaBuilder.setMessage(alertText);
        alertDiaBuilder.setCancelable(false);
        alertDiaBuilder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        alertDiaBuilder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                SharedPreferences.Editor edit = pref.edit();
                edit.putString("type", type);
                edit.commit();
                Checkin();
                arg0.cancel();
            }
        });

        AlertDialog alert11 = alertDiaBuilder.create();
        alert11.show();
    }

    /**
     * Needs a fresh GpsTrackerCriteria fix. Without one, it shows an alert and sends no request.
     */
    private void Checkin() {
        GpsTrackerCriteria gps = new GpsTrackerCriteria(getActivity());
        if (gps.getLocation() != null) {
            crrlat = gps.getLocation().getLatitude();
            crrlong = gps.getLocation().getLongitude();
            doCheckin();
        } else {
            alertMessage(getResources().getString(R.string.msg_loacation_check_in));
        }
    }

    private boolean getLocationStatus() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled == true || network_enabled == true) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * A one-button alert with the check-in title, used when no location is available.
     */
    private void alertMessage(String text) {

        AlertDialog.Builder alertOnlineStatus = new AlertDialog.Builder(mcontext);
        alertOnlineStatus.setTitle(getResources().getString(R.string.check_in));
        alertOnlineStatus.setMessage(text);
        alertOnlineStatus.setCancelable(false);
        alertOnlineStatus.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        alertOnlineStatus.show();

    }

    private void doCheckin() {

        // Creates the progress dialog on the first check-in and shows the same one again on later
        // ones.
        if (progressDialog == null) {
            progressDialog = Utils_.createProgressDialog(mcontext);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

        String url;
        // type is set on every path that reaches here. The MANUAL form puts crrlong and crrlat
        // where the other forms carry idToSend.
        if (type.equals("MANUAL")) {
            url = "api/checkIn/" + app_token + "/" + type + "/" + crrlong + "/" + crrlat + "/" + crrlong + "/" + crrlat + "/format/json";
        } else {
            url = "api/checkIn/" + app_token + "/" + type + "/" + idToSend + "/" + crrlat + "/" + crrlong + "/" + crrlat + "/format/json";
        }

        Log.d("ResponsePOJOO", url.replace("/" + app_token + "/", "/***/"));

        MainApplication.apiManager.doCheckin(url, new Callback<CommonPOJO>() {
            @Override
            public void onResponse(Call<CommonPOJO> call, Response<CommonPOJO> response) {
                // Dismissed before the body is read, so the spinner also closes when parsing
                // throws.
                progressDialog.dismiss();
                CommonPOJO res = response.body();
                try {
                    Log.d("ResponsePOJOO", res.getMessage() + "");
                    if (res.getCode().equalsIgnoreCase("success")) {
                        SharedPreferences.Editor edit = pref.edit();
                        // Integer division truncates to whole seconds; for example 12,345 ms
                        // becomes "12". The value is passed as a string extra.
                        long millis = System.currentTimeMillis();
                        long seconds = millis / 1000;
                        // Stores the check-in flag in preferences before the timer screen starts.
                        edit.putBoolean("is_checkin", true);
                        edit.commit();
                        Intent i = new Intent(mcontext, ActivityTimer.class);
                        i.putExtra("check_in_time", String.valueOf(seconds));
                        i.putExtra("type", type);
                        // Finishing the host after the start means Back does not return to this
                        // map.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();

                    } else {
                        // On a non-success code, the server's message is shown to the user.
                        ShowResponseAlert(res.getMessage());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<CommonPOJO> call, Throwable t) {
                // A network failure only closes the spinner and logs the error.
                progressDialog.dismiss();
                Log.d("ResponsePOJOO", "" + t.getMessage());
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (filterList.get(position).getType().equals("PROJECT")) {
            for (int i = 0; i < list.size(); i++) {
                if (filterList.get(position).getLatitude().equals(list.get(i).getId())) {

                    Double latitude = Double.parseDouble(list.get(i).getLatitude());
                    Double longitude = Double.parseDouble(list.get(i).getLongitude());
                    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                            longitude), 15);
                    map.animateCamera(center);
                    break;
                }
            }

        } else {
            // Centres the camera at zoom 15 on the coordinates the suggestion carries.
            Double latitude = Double.parseDouble(filterList.get(position).getLatitude());
            Double longitude = Double.parseDouble(filterList.get(position).getLongitude());
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude,
                    longitude), 15);
            map.animateCamera(center);
        }
    }

    /**
     * A one-button alert that shows the server's check-in message as it was received.
     */
    private void ShowResponseAlert(String message) {
        AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(mcontext);
        alertDiaBuilder.setMessage(message);
        alertDiaBuilder.setCancelable(false);
        alertDiaBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.cancel();
            }
        });
        AlertDialog alertDialog = alertDiaBuilder.create();

        alertDialog.show();
    }

}
