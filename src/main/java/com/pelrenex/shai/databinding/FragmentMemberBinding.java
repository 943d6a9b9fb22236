/*
 * Binds the fragment_member layout. The constructor maps the inflated view tree into typed view
 * fields and an included error-message binding, then schedules a first pass. Eight variables (six
 * visibility booleans, an error message and an image uri) each have a setter that stores the
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those
 * bits under the lock, turns each boolean into VISIBLE or GONE for its row and texts, loads the
 * image, hands the message to the include, and then runs the include's own pass. Bit 0x200 is set
 * by invalidateAll and is part of every mask, so a full invalidation reapplies every value.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentMemberBinding extends ViewDataBinding {

  /**
   * Tells mapBindings that the view in slot 0 hosts an include of layout_error_message, whose
   * binding object is placed in slot 17 instead of a plain view.
   */
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Sized 28 to match the slot count that the constructor passes to mapBindings.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(28);
    sIncludes.setIncludes(0,
        new String[]{"layout_error_message"},
        new int[]{17},
        new int[]{R.layout.layout_error_message});
    // These views are found by id rather than by binding tag, so they take slots 18 to 27 and none
    // of them but the loading indicator gets setTag(null) below.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.layout_content_container, 18);
    sViewsWithIds.put(R.id.profile_settings_header_bg, 19);
    sViewsWithIds.put(R.id.text_account_name, 20);
    sViewsWithIds.put(R.id.button_message, 21);
    sViewsWithIds.put(R.id.button_email, 22);
    sViewsWithIds.put(R.id.button_call, 23);
    sViewsWithIds.put(R.id.button_place, 24);
    sViewsWithIds.put(R.id.text_user_name_title, 25);
    sViewsWithIds.put(R.id.text_user_name, 26);
    sViewsWithIds.put(R.id.layout_loading_indicator, 27);
  }

  // views
  public final android.widget.ImageView accountImage;
  public final android.support.v7.widget.AppCompatImageButton buttonCall;
  public final android.support.v7.widget.AppCompatImageButton buttonEmail;
  public final android.support.v7.widget.AppCompatImageButton buttonMessage;
  public final android.support.v7.widget.AppCompatImageButton buttonPlace;
  public final LinearLayout layoutContentContainer;
  public final LayoutErrorMessageBinding layoutErrorMessage;
  public final View layoutLoadingIndicator;
  private final FrameLayout
      loadingIndicatorContainer;
  /**
   * The five row views are private because only executeBindings uses them, to toggle their
   * visibility.
   */
  private final View heightRow;
  private final View emergencyContact1Row;
  private final View presenceRow;
  private final View phoneNumberRow;
  private final View bloodTypeRow;
  public final ImageView profileSettingsHeaderBg;
  public final TextView textAccountName;
  public final TextView textBloodType;
  public final TextView textBloodTypeTitle;
  public final TextView textEmergencyContact1;
  public final TextView textEmergencyContact1Title;
  public final TextView textEmergencyContact2;
  public final TextView textEmergencyContact2Title;
  public final TextView textHeight;
  public final TextView textHeightTitle;
  public final TextView textPhoneNumber;
  public final TextView textPhoneNumberTitle;
  public final TextView textUserName;
  public final TextView textUserNameTitle;
  // variables
  private boolean mIsPhoneVisible;
  private boolean mIsEmergencyContact1Visible;
  private String mErrorMessage;
  private String mImageUri;
  private boolean mIsBloodTypeVisible;
  private boolean mIsEmergencyContact2Visible;
  private boolean mIsPresence;
  private boolean mIsHeightVisible;

  public FragmentMemberBinding(android.databinding.DataBindingComponent bindingComponent,
                               View root) {
    // The 1 is the number of observed local fields; local field 0 is the included error-message
    // binding, which onFieldChange handles.
    super(bindingComponent, root, 1);
    // The 28 must exceed the highest slot read below, which is 27.
    final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
    // Each setTag(null) clears the binding tag that mapBindings used to find that view, leaving
    // the view's tag empty for other use.
    this.accountImage = (android.widget.ImageView) bindings[1];
    this.accountImage.setTag(null);
    // The four buttons, the header image and the account and user name texts keep their tags, and
    // executeBindings never writes to them.
    this.buttonCall = (android.support.v7.widget.AppCompatImageButton) bindings[23];
    this.buttonEmail = (android.support.v7.widget.AppCompatImageButton) bindings[22];
    this.buttonMessage = (android.support.v7.widget.AppCompatImageButton) bindings[21];
    this.buttonPlace = (android.support.v7.widget.AppCompatImageButton) bindings[24];
    this.layoutContentContainer = (LinearLayout) bindings[18];
    this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[17];
    // Links the include to this binding as its container, so that executeBindingsOn at the end of
    // executeBindings drives its pass.
    setContainedBinding(this.layoutErrorMessage);
    // bindings[0], the root, is stored as loadingIndicatorContainer. The layout's root must
    // therefore be a FrameLayout, or the cast at the next assignment throws ClassCastException.
    this.layoutLoadingIndicator = (View) bindings[27];
    this.layoutLoadingIndicator.setTag(null);
    this.loadingIndicatorContainer = (FrameLayout) bindings[0];
    this.loadingIndicatorContainer.setTag(null);
    this.heightRow = (View) bindings[11];
    this.heightRow.setTag(null);
    this.emergencyContact1Row = (View) bindings[14];
    this.emergencyContact1Row.setTag(null);
    this.presenceRow = (View) bindings[2];
    this.presenceRow.setTag(null);
    this.phoneNumberRow = (View) bindings[5];
    this.phoneNumberRow.setTag(null);
    this.bloodTypeRow = (View) bindings[8];
    this.bloodTypeRow.setTag(null);
    this.profileSettingsHeaderBg = (android.widget.ImageView) bindings[19];
    this.textAccountName = (android.widget.TextView) bindings[20];
    this.textBloodType = (android.widget.TextView) bindings[7];
    this.textBloodType.setTag(null);
    this.textBloodTypeTitle = (android.widget.TextView) bindings[6];
    this.textBloodTypeTitle.setTag(null);
    this.textEmergencyContact1 = (android.widget.TextView) bindings[13];
    this.textEmergencyContact1.setTag(null);
    this.textEmergencyContact1Title = (android.widget.TextView) bindings[12];
    this.textEmergencyContact1Title.setTag(null);
    this.textEmergencyContact2 = (android.widget.TextView) bindings[16];
    this.textEmergencyContact2.setTag(null);
    this.textEmergencyContact2Title = (android.widget.TextView) bindings[15];
    this.textEmergencyContact2Title.setTag(null);
    this.textHeight = (android.widget.TextView) bindings[10];
    this.textHeight.setTag(null);
    this.textHeightTitle = (android.widget.TextView) bindings[9];
    this.textHeightTitle.setTag(null);
    this.textPhoneNumber = (android.widget.TextView) bindings[4];
    this.textPhoneNumber.setTag(null);
    this.textPhoneNumberTitle = (android.widget.TextView) bindings[3];
    this.textPhoneNumberTitle.setTag(null);
    this.textUserName = (android.widget.TextView) bindings[26];
    this.textUserNameTitle = (android.widget.TextView) bindings[25];
    // Stores this binding on the root view, which is how DataBindingUtil.getBinding finds it
    // later.
    setRootTag(root);
    // Replaces the all-ones start value of mDirtyFlags with 0x200 and requests the first pass.
    invalidateAll();
  }

  public static FragmentMemberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMemberBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate inflates R.layout.fragment_member, optionally into root, and returns
    // its binding, which the cast expects to be this class.
    return (FragmentMemberBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_member, root, attachToRoot, bindingComponent);
  }

  public static FragmentMemberBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMemberBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
    // With a null parent, the root gets no layout params from a parent, and bind then checks its
    // tag and wraps it.
    return bind(inflater.inflate(R.layout.fragment_member, null, false), bindingComponent);
  }

  public static FragmentMemberBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMemberBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // The root tag names the layout, so any other view, including one with no tag, fails here
    // rather than with a cast error in the constructor.
    if (!"layout/fragment_member_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMemberBinding(bindingComponent, view);
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns rather than ORs, so pending bits are dropped. Nothing is lost, because every
      // mask in executeBindings includes 0x200 and the next pass applies all eight values.
      mDirtyFlags = 0x200L;
    }
    // The include is invalidated as well, so its own values are reapplied in the same pass.
    layoutErrorMessage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // This binding's own bits are checked under the lock; the include is asked separately, after
    // the lock is released.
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
    boolean variableSet = true;
    switch (variableId) {
      case 49:
        setIsPhoneVisible((boolean) variable);
        break;
      case 44:
        setIsEmergencyContact1Visible((boolean) variable);
        break;
      case 28:
        setErrorMessage((String) variable);
        break;
      case 43:
        setIsBloodTypeVisible((boolean) variable);
        break;
      case 45:
        setIsEmergencyContact2Visible((boolean) variable);
        break;
      case 50:
        setIsPresence((boolean) variable);
        break;
      case 46:
        setIsHeightVisible((boolean) variable);
        break;
      case 38:
        setImageUri((String) variable);
        break;
      default:
        variableSet = false;
        break;
    }
    return variableSet;
  }

  /**
   * Every setter keeps the same order: store the value, set its bit under the lock, notify
   * observers with the id that setVariable uses, then request a pass. For example,
   * setIsPhoneVisible(true) sets 0x2, and 0x2 & 0x202 is nonzero, so the phone row and both of its
   * texts become VISIBLE.
   */
  public void setIsPhoneVisible(boolean IsPhoneVisible) {
    this.mIsPhoneVisible = IsPhoneVisible;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }

  public boolean getIsPhoneVisible() {
    return this.mIsPhoneVisible;
  }

  public void setIsEmergencyContact1Visible(boolean IsEmergencyContact1Visible) {
    this.mIsEmergencyContact1Visible = IsEmergencyContact1Visible;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(44);
    super.requestRebind();
  }

  public boolean getIsEmergencyContact1Visible() {
    return this.mIsEmergencyContact1Visible;
  }

  /**
   * A null message is stored as given and passed unchanged to layoutErrorMessage.setMessage on the
   * next pass.
   */
  public void setErrorMessage(String ErrorMessage) {
    this.mErrorMessage = ErrorMessage;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  public String getErrorMessage() {
    return this.mErrorMessage;
  }

  public void setIsBloodTypeVisible(boolean IsBloodTypeVisible) {
    this.mIsBloodTypeVisible = IsBloodTypeVisible;
    synchronized (this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

  public boolean getIsBloodTypeVisible() {
    return this.mIsBloodTypeVisible;
  }

  public void setIsEmergencyContact2Visible(boolean IsEmergencyContact2Visible) {
    this.mIsEmergencyContact2Visible = IsEmergencyContact2Visible;
    synchronized (this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(45);
    super.requestRebind();
  }

  public boolean getIsEmergencyContact2Visible() {
    return this.mIsEmergencyContact2Visible;
  }

  /**
   * Unlike the other booleans, bit 0x40 drives only presenceRow and no text views.
   */
  public void setIsPresence(boolean IsPresence) {
    this.mIsPresence = IsPresence;
    synchronized (this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }

  public boolean getIsPresence() {
    return this.mIsPresence;
  }

  public void setIsHeightVisible(boolean IsHeightVisible) {
    this.mIsHeightVisible = IsHeightVisible;
    synchronized (this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(46);
    super.requestRebind();
  }

  public boolean getIsHeightVisible() {
    return this.mIsHeightVisible;
  }

  /**
   * Bit 0x100 is tested by mask 0x300, so the image is loaded again on each call and on each full
   * invalidation, even when the uri is unchanged.
   */
  public void setImageUri(String ImageUri) {
    this.mImageUri = ImageUri;
    synchronized (this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(38);
    super.requestRebind();
  }

  public String getImageUri() {
    return this.mImageUri;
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
   * Only fieldId 0 sets bit 0x1 and returns true, which asks the base class for a rebind. No mask
   * tests 0x1 alone, so that pass only reaches executeBindingsOn for the include.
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
    // Reading and clearing happen in one locked step, so a setter that runs during this pass sets
    // its bit again and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The visibility locals start at 0 but are only read under the same mask that assigns them, so
    // that default never reaches a view.
    int isPhoneVisibleViewVISIBLEViewGONE = 0;
    boolean isPhoneVisible = mIsPhoneVisible;
    int isEmergencyContact1VisibleViewVISIBLEViewGONE = 0;
    boolean isEmergencyContact1Visible = mIsEmergencyContact1Visible;
    java.lang.String errorMessage = mErrorMessage;
    int isBloodTypeVisibleViewVISIBLEViewGONE = 0;
    boolean isBloodTypeVisible = mIsBloodTypeVisible;
    int isEmergencyContact2VisibleViewVISIBLEViewGONE = 0;
    boolean isEmergencyContact2Visible = mIsEmergencyContact2Visible;
    int isPresenceViewVISIBLEViewGONE = 0;
    boolean isPresence = mIsPresence;
    int isHeightVisibleViewVISIBLEViewGONE = 0;
    boolean isHeightVisible = mIsHeightVisible;
    java.lang.String imageUri = mImageUri;

    // Each mask pairs a variable's bit with 0x200. For example, after invalidateAll dirtyFlags is
    // 0x200, and 0x200 & 0x202 is nonzero, so this runs even though 0x2 was never set.
    if ((dirtyFlags & 0x202L) != 0) {
      // read isPhoneVisible ? View.VISIBLE : View.GONE
      isPhoneVisibleViewVISIBLEViewGONE = ((isPhoneVisible) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x204L) != 0) {
      // read isEmergencyContact1Visible ? View.VISIBLE : View.GONE
      isEmergencyContact1VisibleViewVISIBLEViewGONE = ((isEmergencyContact1Visible) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x210L) != 0) {
      // read isBloodTypeVisible ? View.VISIBLE : View.GONE
      isBloodTypeVisibleViewVISIBLEViewGONE = ((isBloodTypeVisible) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x220L) != 0) {
      // read isEmergencyContact2Visible ? View.VISIBLE : View.GONE
      isEmergencyContact2VisibleViewVISIBLEViewGONE = ((isEmergencyContact2Visible) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x240L) != 0) {
      // read isPresence ? View.VISIBLE : View.GONE
      isPresenceViewVISIBLEViewGONE = ((isPresence) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    if ((dirtyFlags & 0x280L) != 0) {
      // read isHeightVisible ? View.VISIBLE : View.GONE
      isHeightVisibleViewVISIBLEViewGONE = ((isHeightVisible) ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    // This also runs when imageUri is null, passing null to loadImage.
    if ((dirtyFlags & 0x300L) != 0) {
      ImageViewBindingAdapter.loadImage(this.accountImage, imageUri, true);
    }
    // The message goes through the include's setter, which marks the include dirty before
    // executeBindingsOn runs below.
    if ((dirtyFlags & 0x208L) != 0) {
      this.layoutErrorMessage.setMessage(errorMessage);
    }
    // For example, setIsHeightVisible(false) alone gives dirtyFlags 0x80. Since 0x80 & 0x280 is
    // nonzero, these three views become GONE, while 0x80 & 0x202 is zero, so the phone views are
    // untouched.
    if ((dirtyFlags & 0x280L) != 0) {
      this.heightRow.setVisibility(isHeightVisibleViewVISIBLEViewGONE);
      this.textHeight.setVisibility(isHeightVisibleViewVISIBLEViewGONE);
      this.textHeightTitle.setVisibility(isHeightVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x204L) != 0) {
      this.emergencyContact1Row.setVisibility(isEmergencyContact1VisibleViewVISIBLEViewGONE);
      this.textEmergencyContact1.setVisibility(isEmergencyContact1VisibleViewVISIBLEViewGONE);
      this.textEmergencyContact1Title.setVisibility(isEmergencyContact1VisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x240L) != 0) {
      this.presenceRow.setVisibility(isPresenceViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x202L) != 0) {
      this.phoneNumberRow.setVisibility(isPhoneVisibleViewVISIBLEViewGONE);
      this.textPhoneNumber.setVisibility(isPhoneVisibleViewVISIBLEViewGONE);
      this.textPhoneNumberTitle.setVisibility(isPhoneVisibleViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x210L) != 0) {
      this.bloodTypeRow.setVisibility(isBloodTypeVisibleViewVISIBLEViewGONE);
      this.textBloodType.setVisibility(isBloodTypeVisibleViewVISIBLEViewGONE);
      this.textBloodTypeTitle.setVisibility(isBloodTypeVisibleViewVISIBLEViewGONE);
    }
    // Emergency contact 2 has no row view, so only its two texts change.
    if ((dirtyFlags & 0x220L) != 0) {
      this.textEmergencyContact2.setVisibility(isEmergencyContact2VisibleViewVISIBLEViewGONE);
      this.textEmergencyContact2Title.setVisibility(isEmergencyContact2VisibleViewVISIBLEViewGONE);
    }
    // Runs last, so the include shows the message set above in this same pass.
    executeBindingsOn(layoutErrorMessage);
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): layoutErrorMessage
      flag 1 (0x2L): isPhoneVisible
      flag 2 (0x4L): isEmergencyContact1Visible
      flag 3 (0x8L): errorMessage
      flag 4 (0x10L): isBloodTypeVisible
      flag 5 (0x20L): isEmergencyContact2Visible
      flag 6 (0x40L): isPresence
      flag 7 (0x80L): isHeightVisible
      flag 8 (0x100L): imageUri
      flag 9 (0x200L): null
    flag mapping end*/
}
