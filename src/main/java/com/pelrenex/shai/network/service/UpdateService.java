/*
 * Fetches descriptor.json and parses it into an AvailableVersion.
 */
package com.pelrenex.shai.network.service;

import com.pelrenex.shai.model.AvailableVersion;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateService {

    @GET("descriptor.json")
    Call<AvailableVersion> getDescriptor();
}
