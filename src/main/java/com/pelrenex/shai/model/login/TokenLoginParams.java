/*
 * Holds a social provider and its access token as login parameters, and moves them between
 * components as a Parcelable. getParams puts only the token in the body, and getProvider supplies
 * the provider separately. The class inherits LoginParams.toString, which prints the provider and
 * not the token.
 */
package com.pelrenex.shai.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A login with a social provider's access token: body {"accessToken"}.
 */
public class TokenLoginParams extends LoginParams implements Parcelable {
    private final Provider mProvider;
    private final String mAccessToken;

    public TokenLoginParams(Provider provider, String accessToken) {
        mProvider = provider;
        mAccessToken = accessToken;
    }

    @Override
    public Provider getProvider() {
        return mProvider;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public Map<String, String> getParams() {
        // A fresh map with a single key is made on each call, and a null token becomes a null
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", mAccessToken);
        return params;
    }

    protected TokenLoginParams(Parcel in) {
        // -1 marks a null provider. Any other value is an ordinal that indexes Provider.values(),
        // so 2 gives GOOGLE as long as the declaration order stays BASIC, FACEBOOK, GOOGLE.
        int tmpProvider = in.readInt();
        this.mProvider = tmpProvider == -1 ? null : Provider.values()[tmpProvider];
        this.mAccessToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mProvider == null ? -1 : this.mProvider.ordinal());
        dest.writeString(this.mAccessToken);
    }

    public static final Parcelable.Creator<TokenLoginParams> CREATOR = new Parcelable.Creator<TokenLoginParams>() {
        @Override
        public TokenLoginParams createFromParcel(Parcel source) {
            return new TokenLoginParams(source);
        }

        @Override
        public TokenLoginParams[] newArray(int size) {
            return new TokenLoginParams[size];
        }
    };
}
