// Stand-in for Google Play services' Result: anything a service call hands back.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
