/*
 * Declares three POST calls for invitation sign-up: checking account availability, verifying a
 * token and creating the account. Each takes an untyped map body, and createAccount returns Void,
 * so only its HTTP status counts.
 */
package com.pelrenex.shai.network.service;

import com.pelrenex.shai.network.service.results.AccountVerificationResponse;
import com.pelrenex.shai.network.service.results.TokenVerificationResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SignupService {

    @POST("invitations/verification")
    Call<AccountVerificationResponse> checkAccountAvailability(@Body Map<String, Object> invitation);

    @POST("verification/token")
    Call<TokenVerificationResponse> verifyToken(@Body Map<String, Object> tokenStatus);

    @POST("invitations/account")
    Call<Void> createAccount(@Body Map<String, Object> invitation);
}
