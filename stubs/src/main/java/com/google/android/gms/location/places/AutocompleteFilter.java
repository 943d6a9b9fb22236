// Stand-in for Google Play services' AutocompleteFilter: restricts the kinds of places suggested.
package com.google.android.gms.location.places;

/**
 * A filter on the kinds of suggested places. The stand-in suggests addresses only, so a filter
 * changes nothing.
 */
public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
