/*
 * Builds a filterable pick-list in code: a SearchView above a ListView, inside an AlertDialog. The
 * caller creates it with newInstance, then sets the title, button text, listener and optionally an
 * adapter before showing it. onCreateDialog reads those fields once. Typing filters the one shared
 * adapter, and a click reads its item from that same filtered adapter before dismissing.
 */
package com.pelrenex.shai.app.setup.social;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists items under a search field which filters them. A click on an item hands it
 * to the {@link SearchableItem} listener and closes the dialog. The listener and the adapter are
 * not kept over a configuration change: the host removes the dialog when it pauses.
 */
public class SearchableListDialog extends DialogFragment {

    /**
     * Bundle key of the item list; unlike the setter fields, fragment arguments are restored when
     * the fragment is recreated.
     */
    private static final String ARGUMENT_ITEMS = "items";

    /**
     * Called with the clicked item and its position in the filtered list.
     */
    public interface SearchableItem<T> {
        void onSearchableItemClicked(T item, int position);
    }

    /**
     * May stay null, in which case a click only dismisses the dialog.
     */
    private SearchableItem mSearchableItem;
    private String mTitle;
    private String mPositiveButton;
    /**
     * Adapter that is both shown and filtered; a non-null adapter set before creation takes
     * precedence over the items in the arguments.
     */
    private ArrayAdapter<String> mListAdapter;

    /**
     * @param items Items to list when no adapter is set, or null
     */
    public static SearchableListDialog newInstance(List items) {
        final SearchableListDialog dialog = new SearchableListDialog();
        final Bundle arguments = new Bundle();
        // The list is copied into an ArrayList so it can be stored as a Serializable; null is
        // stored as is and becomes an empty list in onCreateDialog.
        arguments.putSerializable(ARGUMENT_ITEMS, items != null ? new ArrayList(items) : null);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnSearchableItemClickListener(SearchableItem searchableItem) {
        mSearchableItem = searchableItem;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPositiveButton(String positiveButton) {
        mPositiveButton = positiveButton;
    }

    public void setListAdapter(ArrayAdapter<String> listAdapter) {
        mListAdapter = listAdapter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mListAdapter == null) {
            final Serializable items = getArguments().getSerializable(ARGUMENT_ITEMS);
            // Each string is shown as one row of simple_list_item_1; with no items the list starts
            // empty, and filtering still works on it.
            mListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                                                    items != null ? (List<String>) items : new ArrayList<String>());
        }

        final SearchView searchView = new SearchView(getActivity());
        // Keeps the text box expanded from the start instead of collapsing it behind a search
        // icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, which hides the keyboard; filtering has already run
                // on every keystroke.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // ArrayAdapter's filter keeps items whose text, or any word in it, starts with the
                // typed text, ignoring case; for example, "ne" keeps "New York" and "Port Nelson".
                // It runs asynchronously, then the list refreshes.
                mListAdapter.getFilter().filter(newText);
                return true;
            }
        });

        final ListView listView = new ListView(getActivity());
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSearchableItem != null) {
                    // The position refers to the filtered list, so the item must be read from this
                    // same adapter to get the row that was actually clicked.
                    mSearchableItem.onSearchableItemClicked(mListAdapter.getItem(position), position);
                }
                dismiss();
            }
        });

        final LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(searchView);
        content.addView(listView);

        // The positive button has no listener of its own; AlertDialog dismisses itself when it is
        // pressed.
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(content)
                .setPositiveButton(mPositiveButton, null)
                .create();
    }
}
