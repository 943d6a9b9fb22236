/*
 * Hosts ProfileFragment in the fragment container, hides the panic entry, makes Up close the
 * screen, and gives the fragment the community emergency phone number.
 */
package com.pelrenex.shai.app.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class ProfileActivity extends ItemActivity
{
    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment itself; the tag lookup also
        // keeps a second copy from being added.
        if (savedInstanceState == null)
        {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null)
            {
                Fragment contentFragment = new ProfileFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                        contentFragment, FRAGMENT_TAG).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            // Up simply finishes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected boolean shouldShowPanic()
    {
        return false;
    }

    @Override
    protected boolean overrideUpButton()
    {
        return true;
    }

    /**
     * ProfileFragment, in the same package, calls this through a cast to fetch the number to dial.
     */
    protected String getEmergencyPhone()
    {
        return getCommunityEmergencyPhone();
    }

}
