/*
 * Builds a single-item screen after the base class has started the profile loader. The home button
 * either goes up with NavUtils or, when overrideUpButton returns true, is left unhandled for
 * others to consume.
 */
package com.pelrenex.shai.app;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pelrenex.shai.R;

/**
 * Base of the screens that show or edit one item. The layout carries a toolbar with the up button
 * and the fragment container. Up goes to the parent activity declared in the manifest unless the
 * subclass takes over the up button through {@link #overrideUpButton()}.
 */
public abstract class ItemActivity extends BaseContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // R.layout.activity_content must contain R.id.tool_bar, or getSupportActionBar returns
        // null on the next line.
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning false leaves the home item unhandled, so attached fragments get a
                // chance to consume it.
                if (overrideUpButton()) {
                    result = false;
                } else {
                    // navigateUpFromSameTask needs this activity to declare a parent activity in
                    // the manifest.
                    NavUtils.navigateUpFromSameTask(this);
                    result = true;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @IdRes
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    protected boolean overrideUpButton() {
        return false;
    }
}
