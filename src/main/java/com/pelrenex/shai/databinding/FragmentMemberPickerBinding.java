/*
 * Binds the fragment_member_picker layout, which has no variables, so setVariable rejects every
 * id. The constructor maps a RecyclerView, a loading view and an included error-message binding,
 * then invalidateAll sets bit 0x2. Each pass with that bit set fills the include with a fixed
 * message and drawable from resources; any other pass only runs the include's own bindings.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrenex.shai.R;

public class FragmentMemberPickerBinding extends ViewDataBinding {

  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root, hosts the layout_error_message include, whose binding is placed in slot 1.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0,
        new String[]{"layout_error_message"},
        new int[]{1},
        new int[]{R.layout.layout_error_message});
    sViewsWithIds = new android.util.SparseIntArray();
    // Found by id, these take slots 2 and 3; only the loading view has its tag cleared below.
    sViewsWithIds.put(R.id.list_items, 2);
    sViewsWithIds.put(R.id.layout_loading_indicator, 3);
  }

  // views
  public final RecyclerView listItems;
  public final LayoutErrorMessageBinding layoutErrorMessage;
  public final View layoutLoadingIndicator;
  private final LinearLayout
      loadingIndicatorContainer;

  public FragmentMemberPickerBinding(android.databinding.DataBindingComponent bindingComponent,
                                     View root) {
    super(bindingComponent, root, 1);
    // The 4 must exceed the highest slot read below, which is 3.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[1];
    setContainedBinding(this.layoutErrorMessage);
    this.layoutLoadingIndicator = (View) bindings[3];
    this.layoutLoadingIndicator.setTag(null);
    // listItems is only exposed as a field; nothing here binds data to it.
    this.listItems = (RecyclerView) bindings[2];
    // This is the root view, so the root must be a LinearLayout or the cast throws.
    this.loadingIndicatorContainer = (LinearLayout) bindings[0];
    this.loadingIndicatorContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public static FragmentMemberPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMemberPickerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    return (FragmentMemberPickerBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_member_picker, root, attachToRoot, bindingComponent);
  }

  public static FragmentMemberPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMemberPickerBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.fragment_member_picker, null, false), bindingComponent);
  }

  public static FragmentMemberPickerBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMemberPickerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    if (!"layout/fragment_member_picker_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMemberPickerBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 is the only bit that makes executeBindings set the message and image. The
      // resources are therefore loaded on the first pass and after each invalidateAll, not when
      // only the include changes (bit 0x1).
      mDirtyFlags = 0x2L;
    }
    layoutErrorMessage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (layoutErrorMessage.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Always returns false, because this layout declares no variables and no id is ever applied.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
    }
    return false;
  }

  /**
   * Only fieldId 0 sets bit 0x1 and asks for a rebind; that pass skips the resource block and just
   * runs the include.
   */
  private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding LayoutErrorMessage, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The bits are taken and cleared together under the lock, so a change during the pass is
      // kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    if ((dirtyFlags & 0x2L) != 0) {
      // read fully qualified resource access, @string/empty_content_members
      this.layoutErrorMessage.setMessage(getRoot().getResources().getString(R.string.empty_content_members));

      // read fully qualified resource access, @drawable/ic_empty_members
      this.layoutErrorMessage.setImage(getDrawableFromResource(getRoot(), R.drawable.ic_empty_members));
    }
    // Runs whatever the bits are, so changes pending in the include are applied on every pass of
    // this binding.
    executeBindingsOn(layoutErrorMessage);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutErrorMessage
      flag 1 (0x2L): null
    flag mapping end*/
}
