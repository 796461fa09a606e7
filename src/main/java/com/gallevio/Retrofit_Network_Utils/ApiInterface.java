/*
 * Retrofit endpoint declarations for the chess association backend: read-only GET lists, event
 * details, payment status checks, and two multipart sign-up forms. Every method returns a raw Call
 * of ResponseBody, so callers parse the JSON text themselves. In the shown code these calls are
 * passed to RetroFitRequest.networkRequest, which runs them asynchronously and hands back the body
 * as a string. Relative paths resolve against the base URL the Retrofit instance is built with.
 */
package com.gallevio.Retrofit_Network_Utils;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiInterface {


    /**
     * This path has no v1/api prefix, unlike the other endpoints; the id is inserted as one
     * URL-encoded path segment.
     */
    @GET("images/{id}")
    Call<ResponseBody> images(@Path("id") String id);

    @GET("v1/api/assamChess/images")
    Call<ResponseBody> images();



    @GET("v1/api/assamChess/eventList")
    Call<ResponseBody> eventList();


    @GET("v1/api/assamChess/boardMembers")
    Call<ResponseBody> boardmembers();

    @GET("v1/api/assamChess/players")
    Call<ResponseBody> players();


    @GET("v1/api/assamChess/news")
    Call<ResponseBody> news();

    @GET("v1/api/assamChess/coaches")
    Call<ResponseBody> coaches();

    @GET("v1/api/assamChess/faqs")
    Call<ResponseBody> faqs();

    @GET("v1/api/assamChess/affiliates")
    Call<ResponseBody> affiliates();

    @GET("v1/api/assamChess/academies")
    Call<ResponseBody> academies();

    /**
     * Each map entry becomes one form field in the body, so the caller chooses the parameter names
     * and values.
     */
    @FormUrlEncoded
    @POST("v1/api/assamChess/eventDetails")
    Call<ResponseBody> getEventDetails(@FieldMap Map<String, String> params);

    /**
     * Both ids fill path segments in the order shown, e.g. paymentId "A" and paymentRequestId "B"
     * produce .../checkpaymentstatus/A/B.
     */
    @GET("v1/api/assamChess/payment/checkpaymentstatus/{paymentId}/{paymentRequestId}")
    Call<ResponseBody>getPaymentStatus(
            @Path("paymentId") String paymentId,
            @Path("paymentRequestId") String paymentRequestId
    );

    /**
     * Every field is sent as its own named multipart part; the caller must wrap each value in a
     * RequestBody with a suitable media type.
     */
    @Multipart
    @POST("v1/api/assamChess/eventRegistration")
    Call<ResponseBody> eventRegistration(@Part("first_name") RequestBody first_name,
                                         @Part("last_name") RequestBody last_name,
                                         @Part("fide_id") RequestBody fide_id,
                                         @Part("rating") RequestBody rating,
                                         @Part("gender") RequestBody gender,
                                         @Part("dob") RequestBody dob,

                                         @Part("parent_name") RequestBody parent_name,
                                         @Part("email") RequestBody email,
                                         @Part("age_category") RequestBody age_category,
                                         @Part("organisation") RequestBody organisation,
                                         @Part("mobile") RequestBody mobile,
                                         @Part("aicf_id") RequestBody aicf_id,
                                         @Part("aaca_id") RequestBody aaca_id,
                                         @Part("address") RequestBody address,
                                         @Part("state") RequestBody state,
                                         @Part("zip_code") RequestBody zip_code,
                                         @Part("productId") RequestBody productId
                                     );

    /**
     * The two MultipartBody.Part arguments have no name in the annotation, so each Part must carry
     * its own form-data name and filename. Note that the FIDE field key here is "fideid", while
     * eventRegistration uses "fide_id".
     */
    @Multipart
    @POST("v1/api/assamChess/registration")
    Call<ResponseBody> registration(@Part("first_name") RequestBody first_name,
                                    @Part("last_name") RequestBody last_name,
                                    @Part("parent_name") RequestBody parent_name,
                                    @Part("relationship") RequestBody relationship,
                                    @Part("address") RequestBody address,
                                    @Part("mobile") RequestBody mobile,
                                    @Part("dob") RequestBody dob,
                                    @Part("email") RequestBody email,
                                    @Part("gender") RequestBody gender,
                                    @Part("fideid") RequestBody fideid,
                                    @Part("district") RequestBody district,
                                    @Part("productCode") RequestBody productCode,
                                    @Part MultipartBody.Part photo,
                                    @Part MultipartBody.Part document);
}
