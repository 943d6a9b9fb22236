/*
 * Inflates the about layout, fills in the version line, and makes the contact button open the
 * feedback screen. The binding is kept in mBinding for as long as the view exists.
 */
package com.pelrenex.shai.app.about;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.support.PostFeedbackActivity;
import com.pelrenex.shai.databinding.FragmentAboutBinding;

/**
 * Fragment to show application details
 */
public class AboutFragment extends BaseFragment {
	private FragmentAboutBinding mBinding;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_about, container, false);

		// Produces text such as "<version label>: <app name> - 2.2.7", where the version number is
		// the fixed literal shown here.
		String textVersion = TextUtils2.formatRaw("%s: %s - %s",
				getString(R.string.profile_version),
				getString(R.string.app_name),
				"2.2.7"
		);
		mBinding.textVersion.setText(textVersion);

		mBinding.buttonContactSupport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the fragment's context, so it relies on the fragment still being attached
				// when the button is tapped.
				getContext().startActivity(new Intent(getContext(), PostFeedbackActivity.class));
			}
		});

		return mBinding.getRoot();
	}
}
