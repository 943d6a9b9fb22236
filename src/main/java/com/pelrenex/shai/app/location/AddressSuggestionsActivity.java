/*
 * Runs an address search screen. A search view in the action bar sends each text change and each
 * submit to the Places Geo Data autocomplete API, and up to five predictions are shown, in a card
 * list while typing or in a dialog after a submit. search stores which display was asked for in
 * mOpenDialog and which request is newest in mPendingResult. The result callback drops any older
 * request, onResult copies the prediction texts, and onSearchResults reads mOpenDialog to choose
 * the display. A tap in the list or the dialog reaches onPlaceClick, which returns the address as
 * the activity result and finishes.
 */
package com.pelrenex.shai.app.location;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;

public class AddressSuggestionsActivity extends AppCompatActivity
        implements GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<AutocompletePredictionBuffer> {

    /**
     * Resolved at runtime from the instance, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    private static final String EXTRA_ADDRESS = "address";
    private static final int MAX_AUTO_COMPLETE_RESULTS = 5;

    private GoogleApiClient mGoogleApiClient;
    private RecyclerView mRecyclerView;
    /**
     * Set on every search and read only when a result arrives. Stale results are dropped, so the
     * flag that is read is the one stored with the newest request.
     */
    private boolean mOpenDialog; // if it should open a dialog for results
    private PendingResult<AutocompletePredictionBuffer> mPendingResult; // latest search request

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_suggestions);

        CardView cardViewPlaces = (CardView) findViewById(R.id.card_view_places);
        // Hidden with INVISIBLE, not GONE, so the card keeps its layout space until
        // onSearchResults has suggestions.
        cardViewPlaces.setVisibility(View.INVISIBLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view_places);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                1));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts with an empty list so the RecyclerView has an adapter before the first result.
        // Each later result replaces the adapter instead of changing this list.
        RecyclerView.Adapter mAdapter = new AddressSuggestionsAdapter(new ArrayList<String>(),
                mRecyclerView, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setVisibility(View.GONE);

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle and routes connection failures to onConnectionFailed. The client must exist
        // before any search, because search passes it to every request.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, 0, this)
                .addApi(Places.GEO_DATA_API)
                .build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location_picker_address, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView.setIconifiedByDefault(false);
        searchView.requestFocus();
        // The search item is expanded at once, so the screen opens straight into typing;
        // collapsing it finishes the activity, as onMenuItemActionCollapse shows.
        menuItem.expandActionView();

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                search(s, true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                search(s, false);
                return false;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);

        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // open the keyboard focused on the searchView
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                0);

        MenuItemCompat.setActionView(menuItem, searchView);
        MenuItemCompat.setOnActionExpandListener(menuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        AddressSuggestionsActivity.this.finish();
                        return true;
                    }
                });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are only logged; nothing is shown to the user.
        Log.d(TAG, "connection to google failed: "
                + connectionResult.getErrorCode() + connectionResult.getErrorMessage());
    }

    @Override
    public void onResult(AutocompletePredictionBuffer autocompletePredictions) {
        if (!autocompletePredictions.getStatus().isSuccess()) {
            autocompletePredictions.release();
            return;
        }
        int index = 0;
        ArrayList<String> addressList = new ArrayList<>();
        boolean isError = false; // if there was an error that caused this search to fail

        Iterator<AutocompletePrediction> predictions = autocompletePredictions.iterator();
        // At most MAX_AUTO_COMPLETE_RESULTS (5) items are copied, in the iterator's order.
        while (predictions.hasNext() && index < MAX_AUTO_COMPLETE_RESULTS && !isError) {
            try {
                AutocompletePrediction ap = predictions.next();

                // getFullText applies the given style to the parts that match the query. A style
                // whose updateDrawState does nothing gives plain text, and toString drops the
                // spans anyway.
                CharSequence text = ap.getFullText(new CharacterStyle() {
                    @Override
                    public void updateDrawState(TextPaint tp) {
                    }
                });

                index++;
                String st = text.toString();

                addressList.add(st);

                // just because its nice to know
                Log.d(TAG, text.toString());
            } catch (IllegalStateException ise) {
                // Logs how many items were copied before the failure. The whole batch is then
                // discarded, so a partial list is not shown.
                Log.e(TAG, "ERROR: " + String.valueOf(index));
                isError = true;
            }
        }

        // Released only after every text has been copied into a String, because the predictions
        // belong to the buffer and must not be read after release.
        autocompletePredictions.release();

        if (!isError) {
            onSearchResults(addressList);
        }
    }

    /**
     * Search the query's suggestion
     *
     * @param query A String contains the query text
     */
    private void search(String query, boolean openDialog) {
        mOpenDialog = openDialog;

        // Bounds and filter are null, so predictions are not limited to an area or a place type.
        final PendingResult<AutocompletePredictionBuffer> result =
                Places.GeoDataApi.getAutocompletePredictions(mGoogleApiClient,
                        query,
                        null,
                        null);

        mPendingResult = result;

        // Only the latest request's result is shown; earlier ones are released unread.
        result.setResultCallback(new ResultCallback<AutocompletePredictionBuffer>() {
            @Override
            public void onResult(AutocompletePredictionBuffer buffer) {
                // Example: typing "Ma" and then "Mai" starts two requests. If the "Ma" reply
                // arrives last, its result no longer equals mPendingResult, so its buffer is
                // released without being read.
                if (result != mPendingResult) {
                    buffer.release();
                    return;
                }
                AddressSuggestionsActivity.this.onResult(buffer);
            }
        });
    }

    /**
     * Updates the <code>RecycleView</code> of the results looping the <code>addressList</code>
     * param.
     *
     * @param addressList A list of the addresses to show
     */
    private void onSearchResults(ArrayList<String> addressList) {
        CardView cardViewPlaces = (CardView) findViewById(R.id.card_view_places);

        // Setting the visibility of the CardView container
        if (addressList.size() > 0) {
            cardViewPlaces.setVisibility(View.VISIBLE);
        } else {
            cardViewPlaces.setVisibility(View.INVISIBLE);
        }

        if (!mOpenDialog) {
            RecyclerView.Adapter mAdapter = new AddressSuggestionsAdapter(addressList,
                    mRecyclerView, this);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            AddressSuggestionsDialog dialog = new AddressSuggestionsDialog(this, addressList);
            dialog.show();
        }
    }

    /**
     * Both pickers call this method. The list adapter passes a null dialog, and the dialog passes
     * itself so it is dismissed before the activity finishes. The Intent is not started; it only
     * carries the address under the "address" key back to the caller through setResult.
     */
    public void onPlaceClick(String address, AddressSuggestionsDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        Intent i = new Intent(this, LocationPickerActivity.class);
        i.putExtra(EXTRA_ADDRESS, address);
        setResult(RESULT_OK, i);

        finish();
    }

}
