/*
 * Connects the menu's SearchView to a SearchQueryListener, delaying each typed or submitted query
 * by 200 ms on the main thread so that only the latest one reaches the listener. start(menu) finds
 * the search item, wires the text and expand listeners, creates the delay handler and reapplies
 * any query stored by setQuery. stop() drops pending queries and the handler, so start must run
 * again before more text events arrive. Expanding the item brings up the keyboard and focuses the
 * view. Collapsing hides the keyboard, sends a null query and clears the text.
 */
package com.pelrenex.shai.widget;

import android.app.SearchManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.VisibleForTesting;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.pelrenex.shai.R;

/**
 * Controller class to handle the search view and its queries
 */
public class SearchController {


    /**
     * The context must be an AppCompatActivity; any other type fails the cast in the constructor.
     */
    private final AppCompatActivity mContext;
    private final SearchManager mSearchManager;

    private final SearchActionExpandListener mSearchActionExpandListener;
    private final SearchTextListener mSearchTextListener;

    private SearchQueryListener mListener;
    private InputMethodManager mInputMethodManager;
    private SearchView mSearchView;
    private MenuItem mSearchItem;
    private TypingSuppressionHandler mTypingSuppressionHandler;
    /**
     * Kept so that start can reapply the query when the menu is built again.
     */
    private String mQuery;

    public SearchController (Context context) {
        mSearchActionExpandListener = new SearchActionExpandListener();
        mSearchTextListener = new SearchTextListener();

        mContext = (AppCompatActivity) context;
        mSearchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Gets the queried string. This method should be called after the search view has been
     * initialised.
     *
     * @return the current query string, or null if there is none.
     */
    public String getQuery () {
        // mSearchItem and mSearchView are both set in start, so checking the item stands for both.
        // Before start, this returns null.
        return mSearchItem != null && mSearchView.getQuery() != null ? mSearchView.getQuery().toString() : null;
    }

    /**
     * Sets the query to be searched and expands the search view. Must be called after
     * {@link #start(Menu)}.
     *
     * @param query the query String to be restored.
     */
    public void setQuery (String query) {
        mQuery = query;

        mSearchView.setQuery(mQuery, false);
        mSearchView.requestFocus();
        mSearchItem.expandActionView();
        // SHOW_FORCED toggles the soft keyboard into view together with the expansion.
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void setSearchQueryListener (SearchQueryListener listener) {
        mListener = listener;
    }

    public void start (Menu menu) {
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(mContext.getComponentName()));
        mSearchView.setOnQueryTextListener(mSearchTextListener);
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The handler is bound to the main looper, so searchForQuery is always delivered on the UI
        // thread.
        mTypingSuppressionHandler = new TypingSuppressionHandler(Looper.getMainLooper());

        mSearchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(mSearchItem, mSearchActionExpandListener);

        // Restores a query stored by setQuery, expanding the view and showing the keyboard as
        // setQuery does.
        if (mQuery != null) {
            mSearchView.setQuery(mQuery, false);
            mSearchView.requestFocus();
            mSearchItem.expandActionView();
            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void stop () {
        // Pending delayed queries are discarded, so the listener is not called after stop.
        mTypingSuppressionHandler.removeCallbacksAndMessages(null);
        mTypingSuppressionHandler = null;
    }

    @VisibleForTesting
    public SearchView getSearchView () {
        return mSearchView;
    }

    /**
     * Delays queries so that a burst of keystrokes yields one search, for the last text typed.
     */
    private class TypingSuppressionHandler extends Handler {

        private final int MESSAGE_QUERY = 1;
        private final long MESSAGE_DELAY = 200;

        TypingSuppressionHandler (Looper looper) {
            super(looper);
        }

        /**
         * Any pending query is replaced. Example: "a", "ab" and "abc" typed 50 ms apart deliver
         * only "abc", 200 ms after the last keystroke.
         */
        public void submit (String query) {
            removeMessages(MESSAGE_QUERY);

            Message msg = Message.obtain(this, MESSAGE_QUERY, query);
            sendMessageDelayed(msg, MESSAGE_DELAY);
        }

        @Override
        public void handleMessage (Message msg) {
            // A null obj comes from collapsing, and the listener receives null.
            String query = msg.obj != null ? (String) msg.obj : null;
            // With no listener set, the delayed query is dropped.
            if (mListener != null) {
                mListener.searchForQuery(query);
            }
        }

    }

    private final class SearchTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit (String query) {
            mTypingSuppressionHandler.submit(query);
            // Returning true marks the event as handled by this controller. Submit goes through
            // the same delay as typing.
            return true;
        }

        @Override
        public boolean onQueryTextChange (String newText) {
            mTypingSuppressionHandler.submit(newText);
            return true;
        }
    }

    private final class SearchActionExpandListener implements MenuItemCompat.OnActionExpandListener {
        @Override
        public boolean onMenuItemActionExpand (MenuItem item) {
            mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mSearchView.requestFocus();
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse (MenuItem item) {
            if (mContext.getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
            }
            // The null query also replaces any typed query still pending, so the last value
            // delivered after collapsing is null.
            mTypingSuppressionHandler.submit(null);
            mSearchView.setQuery(null, false);
            return true;
        }
    }

    /**
     * Receives the delayed query text, or null when the search is closed.
     */
    public interface SearchQueryListener {
        void searchForQuery (String query);
    }
}
