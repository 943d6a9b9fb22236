/*
 * Declares file-storage calls: reserving a name for an upload from an extension, type and display
 * name, downloading from any URL, and a login that posts a token map and returns the raw body.
 */
package com.pelrenex.shai.network.service;

import com.pelrenex.shai.network.service.results.ReserveFileResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StorageService {

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded; charset=UTF-8"})
    @POST("reservename")
    Call<ReserveFileResult> reserveFile(@Field("extension") String extension, @Field("type") String type, @Field("displayname") String displayName);

    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String url);

    @POST("login")
    Call<ResponseBody> login(@Body Map<String, String> tgt);
}
