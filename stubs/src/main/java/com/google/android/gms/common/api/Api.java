// Stand-in for Google Play services' Api: names one service that a GoogleApiClient may use.
package com.google.android.gms.common.api;

/**
 * Names a service added to a {@link GoogleApiClient}; {@code O} is the type of its options.
 */
public final class Api<O> {
    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Option types of the services.
     */
    public interface ApiOptions {
        /**
         * For a service that takes no options.
         */
        interface NoOptions extends ApiOptions {
        }

        /**
         * For a service that requires options.
         */
        interface HasOptions extends ApiOptions {
        }
    }
}
