/*
 * Fetches suggested registration details for a social login from the CAS service and converts them
 * into a UserRegistrationInfo. The request uses the lowercased provider name, the provider access
 * token and the organization code from RegistrationParams. On an error status, the error body is
 * parsed so the server's own message can reach handleErrorStatusCode, and the HTTP reason phrase
 * is used as a second attempt. I/O failures, including those while reading the error body, become
 * ConnectivityException.
 */
package com.pelrenex.shai.operation.accounts;

import android.content.Context;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.model.UserRegistrationInfo;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.network.model.Hierarchy;
import com.pelrenex.shai.network.model.UserDetailsSelection;
import com.pelrenex.shai.network.service.CasService;
import com.pelrenex.shai.network.service.results.CasServiceErrorResult;
import com.pelrenex.shai.operation.NetworkOperation;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class SocialUserDetailsOperation extends NetworkOperation<RegistrationParams, UserRegistrationInfo> {
    private static final String TAG = SocialUserDetailsOperation.class.getSimpleName();

    public SocialUserDetailsOperation(Context context) {
        super(context);
    }

    @Override
    public UserRegistrationInfo execute(RegistrationParams params) throws OperationException {
        Logger.i(TAG, "Fetching Social user details suggestions...");

        CasService casService = CasEndpoint.getInstance(getContext()).getService();

        try {
            String provider = params.tokenLoginParams.getProvider().name().toLowerCase();
            String accessToken = params.tokenLoginParams.getAccessToken();
            String organizationCode = params.organizationCode;

            Response<UserDetailsSelection> response = casService.getSocialUserDetails(provider, accessToken, organizationCode).execute();

            if (response.isSuccessful()) {
                Logger.i(TAG, "Fetching Social user details suggestions... DONE");
                return convert(response.body());
            } else {
                if (response.errorBody() != null) {
                    // errorBody().string() consumes the body, so it can be read only once; a parse
                    // result that is null or has no error object skips to the fallback below.
                    CasServiceErrorResult serviceErrorResult = parseDeprecatedErrorResponse(response.errorBody().string());
                    if (serviceErrorResult != null && serviceErrorResult.error != null) {
                        handleErrorStatusCode(response.code(), serviceErrorResult.error.message);
                    }
                }
                Logger.i(TAG, "Fetching Social user details suggestions... FAILED");
                // Runs only if there was no usable error body or the first handler call returned,
                // and passes response.message() instead.
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            Logger.i(TAG, "Fetching Social user details suggestions... FAILED\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        // Reached only when every handler call returned without throwing.
        return null;
    }

    private UserRegistrationInfo convert(UserDetailsSelection userDetailsSelection) {
        // Only the first name, last name, account name and communities come from the suggestion;
        // the three null arguments leave the other UserRegistrationInfo fields unset.
        return new UserRegistrationInfo(
                userDetailsSelection.firstName,
                userDetailsSelection.lastName,
                userDetailsSelection.accountName,
                null,
                null,
                null,
                convert(userDetailsSelection.hierarchies));
    }

    private List<Community> convert(List<Hierarchy> hierarchies) {
        List<Community> communities = new ArrayList<>();

        // When Lists2.isNotEmpty rejects hierarchies, the result is an empty, non-null list;
        // otherwise each Hierarchy maps to one Community in order, so two hierarchies give two
        // communities.
        if (Lists2.isNotEmpty(hierarchies)) {
            for (Hierarchy hierarchy : hierarchies) {
                communities.add(new Community(hierarchy.id, hierarchy.displayName, hierarchy.level, hierarchy.uri));
            }
        }
        return communities;
    }
}
