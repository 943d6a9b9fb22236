/*
 * Shows the feedback text field and a send action in the options menu. The send handler reads the
 * field and passes non-empty text to PostFeedbackService, then finishes the host activity. Empty
 * text only shows a short toast and the screen stays open. The binding is created in onCreateView,
 * so menu handling relies on the view already being inflated.
 */
package com.pelrenex.shai.app.support;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.databinding.FragmentPostFeedbackBinding;

public class PostFeedbackFragment extends BaseFragment {

    FragmentPostFeedbackBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework never calls onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_post_feedback, container, false);
        return mBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int id = item.getItemId();

        switch (id) {
            case R.id.action_send:

                // TextUtils.isEmpty treats both null and zero-length text as empty, but
                // whitespace-only text such as " " passes and is sent.
                if (!TextUtils.isEmpty(mBinding.textFeedback.getText())) {
                    String feedback = mBinding.textFeedback.getText().toString();
                    PostFeedbackService.startService(getContext(), feedback);

                    // The screen closes at once; the service does the sending and reports the
                    // outcome with its own toasts.
                    getActivity().finish();
                }
                else {
                    Toast.makeText(getContext(), R.string.support_empty_feedback, Toast.LENGTH_SHORT).show();
                }

                // Both branches consume the press, so it goes no further.
                result = true;

                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_post_feedback, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
