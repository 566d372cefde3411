/*
 * Wraps one Retrofit service in a lazily created singleton and gives callers one method per
 * endpoint. The private constructor configures OkHttp with 60-second connect and read timeouts and
 * a lenient Gson converter, then builds the ApiInterface proxy into the static service field. Each
 * public method builds its Call from the given URL or form map and enqueues it, so the request
 * runs asynchronously and its result reaches the caller's Callback. Relative URLs from callers are
 * resolved against the base URL set here.
 */
package com.evbetro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evbetro.pojoclasses.CommonPOJO;
import com.evbetro.pojoclasses.ResponsePojo;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {

    /**
     * Assigned only in the private constructor, so it exists once getInstance has run.
     */
    private static ApiInterface service;
    private static ApiManager apiManager;

    private ApiManager() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // A connect or read step taking longer than 60 seconds fails the call and reaches the
        // callback's onFailure.
        okHttpClient = okHttpClient.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();

        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Retrofit requires the base URL to end with a slash; relative paths such as
        // "api/checkOut/..." are appended after it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("evbetro.baseUrl", "https://portal.worktime.example/mobile/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
        service = retrofit.create(ApiInterface.class);
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ApiManager getInstance() {
        if (apiManager == null) {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    public void DoLogin(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.doLogin(url);
        // enqueue runs the request off the caller's thread; on Android, Retrofit delivers the
        // callback on the main thread.
        call.enqueue(callback);
    }

    public void setNotificationIdentifier(String url, Callback<Response<Void>> callback) {
        Call<Response<Void>> call = service.setNotificationIdentifier(url);
        call.enqueue(callback);
    }


    public void addHoliday(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.addHoliday(url);
        call.enqueue(callback);
    }

    public void fetchHoliday(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.fetchHoliday(url);
        call.enqueue(callback);
    }

    public void doCheckin(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.doCheckin(url);
        call.enqueue(callback);
    }

    public void doCheckout(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.doCheckout(url);
        call.enqueue(callback);
    }

    public void locationPing(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.locationPing(url);
        call.enqueue(callback);
    }

    public void changePassword(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.changePassword(url);
        call.enqueue(callback);
    }

    public void logOut(String url, Callback<Response<Void>> callback) {
        Call<Response<Void>> call = service.setNotificationIdentifier(url);
        call.enqueue(callback);
    }

    public void fetchProperties(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.getProperties(url);
        call.enqueue(callback);
    }

    public void fetchProjects(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.getProjects(url);
        call.enqueue(callback);
    }

    public void deactivateAccount(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.deactivateAccount(url);
        call.enqueue(callback);
    }

    public void getText(String url, Callback<CommonPOJO> callback) {
        Call<CommonPOJO> call = service.getText(url);
        call.enqueue(callback);
    }

    /**
     * The map becomes the form body of a POST to the fixed notification path.
     */
    public void getAllNotifications(HashMap<String, String> data,Callback<ResponsePojo> callback) {
        Call<ResponsePojo> call= service.getAllNotifications(data);
        call.enqueue(callback);
    }

    public void addSupportTicket(HashMap<String, String> data,Callback<ResponsePojo> callback) {
        Call<ResponsePojo> call= service.addSupportTicket(data);
        call.enqueue(callback);
    }




}
