/*
 * Declares the Retrofit endpoints used by ApiManager. Most are GETs whose full relative path, with
 * every parameter already embedded, is passed through @Url; the last two POST form fields from a
 * map to fixed paths. Each returns a Call that the caller enqueues.
 */
package com.evbetro;

import com.evbetro.pojoclasses.CommonPOJO;
import com.evbetro.pojoclasses.ResponsePojo;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {

    @GET
    Call<CommonPOJO> doLogin(@Url String url);

    @GET
    Call<CommonPOJO> doCheckin(@Url String url);

    @GET
    Call<CommonPOJO> doCheckout(@Url String url);

    @GET
    Call<CommonPOJO> locationPing(@Url String url);

    @GET
    Call<CommonPOJO> addHoliday(@Url String url);

    @GET
    Call<CommonPOJO> fetchHoliday(@Url String url);

    @GET
    Call<CommonPOJO> changePassword(@Url String url);

    @GET
    Call<Response<Void>> setNotificationIdentifier(@Url String url);

    @GET
    Call<Response<Void>> logOut(@Url String url);

    @GET
    Call<CommonPOJO> getProperties(@Url String url);

    @GET
    Call<CommonPOJO> getProjects(@Url String url);

    @GET
    Call<CommonPOJO> deactivateAccount(@Url String url);

    @GET
    Call<CommonPOJO> getText(@Url String url);

    /**
     * Each map entry is sent as one form-encoded field in the request body.
     */
    @FormUrlEncoded
    @POST("api/fetchNotification/format/json")
    Call<ResponsePojo> getAllNotifications(@FieldMap HashMap<String, String> data);

    @FormUrlEncoded
    @POST("api/newTicket/format/json")
    Call<ResponsePojo> addSupportTicket(@FieldMap HashMap<String, String> data);


}
