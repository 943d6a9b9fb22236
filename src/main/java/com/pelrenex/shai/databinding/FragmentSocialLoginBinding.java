/*
 * Binds the social-login layout, which has no data variables: it only exposes the login buttons,
 * the content container and the loading indicator, found by id. The dirty-flag machinery of
 * ViewDataBinding is kept, but a binding pass does nothing except clear the flags. Instances come
 * from the static inflate and bind methods, and bind checks the root's layout tag before
 * constructing.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.pelrenex.shai.R;

public class FragmentSocialLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final LoginButton buttonFacebookLogin;
    @NonNull
    public final SignInButton buttonGoogleLogin;
    @NonNull
    public final Button buttonRegularLogin;
    @NonNull
    public final android.widget.FrameLayout layoutContentContainer;
    @NonNull
    public final View layoutLoadingIndicator;
    /**
     * Starts at -1 and becomes 0x1 in invalidateAll, which is its only non-zero value after
     * construction. executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 5 hold the views that have ids. Slot 0 is the root.
        sViewsWithIds.put(R.id.layout_content_container, 1);
        sViewsWithIds.put(R.id.button_facebook_login, 2);
        sViewsWithIds.put(R.id.button_google_login, 3);
        sViewsWithIds.put(R.id.button_regular_login, 4);
        sViewsWithIds.put(R.id.layout_loading_indicator, 5);
    }

    /**
     * Fills the public fields from the mapped slots, clears the binding tags on the loading
     * indicator and the root, tags the root and schedules the first binding pass, which has
     * nothing to update.
     */
    public FragmentSocialLoginBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 6 slots: 0 is the root, and 1 to 5 are the id-only views listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.buttonFacebookLogin = (LoginButton) bindings[2];
        this.buttonGoogleLogin = (SignInButton) bindings[3];
        this.buttonRegularLogin = (Button) bindings[4];
        this.layoutContentContainer = (android.widget.FrameLayout) bindings[1];
        // layoutLoadingIndicator is slot 5. mboundView0 is slot 0, the root FrameLayout.
        this.layoutLoadingIndicator = (View) bindings[5];
        this.layoutLoadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }



    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSocialLoginBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSocialLoginBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSocialLoginBinding>inflate(inflater, R.layout.fragment_social_login, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSocialLoginBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSocialLoginBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_social_login, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSocialLoginBinding bind(@NonNull final View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSocialLoginBinding bind(@NonNull final View view, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_social_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSocialLoginBinding(bindingComponent, view);
    }
}
