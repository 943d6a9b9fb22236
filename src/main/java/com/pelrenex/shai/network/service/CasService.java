/*
 * Declares the Retrofit calls to the login and identity server. Three form-encoded calls use a
 * ticket-granting token to get service tickets, log out or change a password. The JSON calls under
 * social/{provider} verify a phone, run a call-and-spell step, read user details and register a
 * user. The provider login posts a free-form map. Each method returns an unexecuted Call, which
 * the caller must execute or enqueue.
 */
package com.pelrenex.shai.network.service;

import com.pelrenex.shai.network.model.CallAndSpellRequest;
import com.pelrenex.shai.network.model.PhoneVerification;
import com.pelrenex.shai.network.model.UserDetailsSelection;
import com.pelrenex.shai.network.model.UserRegistration;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.network.service.results.PhoneVerificationResult;
import com.pelrenex.shai.network.service.results.ServiceTokensResult;
import com.pelrenex.shai.network.service.results.TgtTokenResult;
import com.pelrenex.shai.network.service.results.UpdatePasswordResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CasService {

    /**
     * The token goes in a tgt header and the service URLs in one form field, so several URLs must
     * already be joined into that single string.
     */
    @Deprecated
    @FormUrlEncoded
    @Headers({"Content-Type: text/plain"})
    @POST("v1/serviceTickets")
    Call<ServiceTokensResult> getServiceTokens(@Header("tgt") String tgtToken, @Field("services") String serviceUrls);

    /**
     * Here the token travels as a form field, not as the tgt header that getServiceTokens uses.
     */
    @Deprecated
    @FormUrlEncoded
    @Headers({"Content-Type: text/plain"})
    @POST("v1/logout")
    Call<CasServiceErrorResult> logout(@Field("tgt") String tgtToken);

    /**
     * Sends three form fields named username, password and newPassword, filled from the three
     * arguments in that order.
     */
    @Deprecated
    @FormUrlEncoded
    @Headers({"Content-Type: text/plain"})
    @POST("v1/changePassword")
    Call<UpdatePasswordResult> updatePassword(@Field("username") String username, @Field("password") String newPassword
            , @Field("newPassword") String confirmPassword);

    /**
     * {provider} is substituted into the path and the social token goes in the Access-Token
     * header; the PhoneVerification body is serialized by the registered converter.
     */
    @POST("social/{provider}/createVerificationPhone")
    Call<PhoneVerificationResult> verifyPhone(@Path("provider") String provider, @Header("Access-Token") String socialToken
            , @Body PhoneVerification phoneNumber);


    @POST("social/{provider}/callAndSpell")
    Call<CasServiceErrorResult> callAndSpell(@Path("provider") String provider, @Header("Access-Token") String socialToken
            , @Body CallAndSpellRequest verificationToken);

    /**
     * organizationName is sent as the organizationCode query parameter, and Retrofit leaves the
     * parameter out when it is null.
     */
    @GET("social/{provider}/details")
    Call<UserDetailsSelection> getSocialUserDetails(@Path("provider") String provider, @Header("Access-Token") String socialToken
            , @Query("organizationCode") String organizationName);

    /**
     * Combines every kind of parameter: provider in the path, organizationCode in the query, the
     * registration as body, and the Access-Token, verificationID and verificationToken as headers.
     */
    @POST("social/{provider}/registration")
    Call<TgtTokenResult> registerSocialUser(@Path("provider") String provider, @Header("Access-Token") String socialToken
            , @Query("organizationCode") String organizationName, @Body UserRegistration userRegistration
            , @Header("verificationID") String verificationID, @Header("verificationToken") String verificationToken);



    /**
     * loginFields is a raw Map, so its entries are serialized with whatever keys the caller puts
     * in; unlike the calls above, the path has no social/ prefix.
     */
    @POST("{provider}/login")
    Call<TgtTokenResult> login(@Path("provider") String provider, @Body Map loginFields);
}
