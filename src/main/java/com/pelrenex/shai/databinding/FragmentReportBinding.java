/*
 * Binds the report screen's views to ten settable values and keeps them in sync through a bit mask
 * of pending changes. Seven of the setters store a value, set that value's bit in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears the mask under the lock and rewrites
 * only the views whose bits are set, and 0x800 forces every view. The text for address, date,
 * content and call type also decides whether its view is VISIBLE or GONE. An included
 * error-message binding is held as a child: it is invalidated, checked for pending work and
 * executed together with this one, and its changes come back through onFieldChange.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentReportBinding extends ViewDataBinding {

  /**
   * Describes the one included layout: layout_error_message sits under root view slot 0 and takes
   * binding slot 8.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Fifteen slots in all: 0 to 7 are tagged views, 8 is the include, and 9 to 14 are the id-only
    // views below.
    sIncludes =
        new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(0, new String[] {"layout_error_message"}, new int[] {8}, new int[] {
        R.layout.layout_error_message});
    // These views are found by id only, in slots 9 to 14, and no expression writes to them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_content_container, 9);
    sViewsWithIds.put(R.id.touch_wrapper_view, 10);
    sViewsWithIds.put(R.id.layout_creator, 11);
    sViewsWithIds.put(R.id.text_read_more, 12);
    sViewsWithIds.put(R.id.list_attachments, 13);
    sViewsWithIds.put(R.id.layout_loading_indicator, 14);
  }

  /**
   * Starts with every bit set, so nothing counts as clean before the constructor's invalidateAll
   * narrows it to 0x800. The bits are 0x1 for an include change, 0x2 date, 0x4 creatorLabel, 0x8
   * creatorImageUrl, 0x10 content, 0x20 callType, 0x40 errorMessage, 0x200 address and 0x800 full
   * rebind.
   */
  private long mDirtyFlags = -1L;

  public final ScrollView layoutContentContainer;

  public final LinearLayout layoutCreator;

  public final LayoutErrorMessageBinding layoutErrorMessage;

  public final View layoutLoadingIndicator;

  public final RecyclerView listAttachments;

  public final ImageView listItemImageIcon;

  private final FrameLayout mboundView0;

  private final LinearLayout mboundView1;

  private final TextView mboundView2;

  public final TextView textAddress;

  public final TextView textContent;

  public final TextView textDate;

  public final TextView textName;

  public final TextView textReadMore;

  public final View touchWrapperView;

  public FragmentReportBinding(DataBindingComponent bindingComponent, View root) {
    // The count 1 matches the single local field id 0 that onFieldChange handles for the included
    // binding.
    super(bindingComponent, root, 1);
    // Fills the 15-slot array from the view tree by tag and by sViewsWithIds, so each cast below
    // depends on that slot layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
    this.layoutContentContainer = (ScrollView) bindings[9];
    this.layoutCreator = (LinearLayout) bindings[11];
    this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[8];
    // Makes the include a child of this binding, so it is driven by invalidateAll,
    // hasPendingBindings and executeBindings here.
    setContainedBinding(this.layoutErrorMessage);
    this.layoutLoadingIndicator = (View) bindings[14];
    // mapBindings has located this view, so clearing its tag leaves getTag() free for other use.
    this.layoutLoadingIndicator.setTag(null);
    this.listAttachments = (RecyclerView) bindings[13];
    this.listItemImageIcon = (ImageView) bindings[5];
    this.listItemImageIcon.setTag(null);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.textAddress = (TextView) bindings[3];
    this.textAddress.setTag(null);
    this.textContent = (TextView) bindings[7];
    this.textContent.setTag(null);
    this.textDate = (TextView) bindings[4];
    this.textDate.setTag(null);
    this.textName = (TextView) bindings[6];
    this.textName.setTag(null);
    this.textReadMore = (TextView) bindings[12];
    this.touchWrapperView = (View) bindings[10];
    setRootTag(root);
    // Schedules the first full pass, so every bound view is written once even if no setter is ever
    // called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR: 0x800 is in every mask tested in executeBindings, so it
        // already covers any single bits that were pending.
        mDirtyFlags = 0x800L;
    }
    // The include is reset as well, so it also does a full pass on the next rebind.
    layoutErrorMessage.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Read under the same lock the setters use when they change the mask.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the include counts as pending for this binding too.
    if (layoutErrorMessage.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    switch(variableId) {
        case 3 :
            setAddress((String) variable);
            break;
        case 10 :
            setCallType((String) variable);
            break;
        case 11 :
            setContent((String) variable);
            break;
        case 14 :
            setCreatorImageUrl((String) variable);
            break;
        case 15 :
            setCreatorLabel((String) variable);
            break;
        case 16 :
            setDate((String) variable);
            break;
        case 20 :
            setDefaultImage((Integer) variable);
            break;
        case 23 :
            setDrawCircle((Boolean) variable);
            break;
        case 28 :
            setErrorMessage((String) variable);
            break;
        case 33 :
            setHasLocation((Boolean) variable);
            break;
        default :
            variableSet = false;
            break;
        }
    return variableSet;
  }

  private String mDate;
  /**
   * Each observed setter follows this order: store the value, set its bit under the lock, notify
   * the same id that setVariable maps to, then request a rebind. Views change only when
   * executeBindings runs.
   */
  public void setDate(String Date) {
    this.mDate = Date;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  public String getDate() {
    return this.mDate;
  }

  private String mCreatorLabel;
  public void setCreatorLabel(String CreatorLabel) {
    this.mCreatorLabel = CreatorLabel;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(15);
    super.requestRebind();
  }
  public String getCreatorLabel() {
    return this.mCreatorLabel;
  }

  private String mCreatorImageUrl;
  public void setCreatorImageUrl(String CreatorImageUrl) {
    this.mCreatorImageUrl = CreatorImageUrl;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  public String getCreatorImageUrl() {
    return this.mCreatorImageUrl;
  }

  private String mContent;
  public void setContent(String Content) {
    this.mContent = Content;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public String getContent() {
    return this.mContent;
  }

  private String mCallType;
  public void setCallType(String CallType) {
    this.mCallType = CallType;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }
  public String getCallType() {
    return this.mCallType;
  }

  private String mErrorMessage;
  public void setErrorMessage(String ErrorMessage) {
    this.mErrorMessage = ErrorMessage;
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }
  public String getErrorMessage() {
    return this.mErrorMessage;
  }

  private boolean mHasLocation;
  /**
   * Unlike the setters above, this one sets no dirty bit and requests no rebind.
   */
  public void setHasLocation(boolean HasLocation) {
    this.mHasLocation = HasLocation;
  }
  public boolean getHasLocation() {
    return this.mHasLocation;
  }

  private int mDefaultImage;
  public void setDefaultImage(int DefaultImage) {
    this.mDefaultImage = DefaultImage;
  }
  public int getDefaultImage() {
    return this.mDefaultImage;
  }

  private String mAddress;
  public void setAddress(String Address) {
    this.mAddress = Address;
    synchronized(this) {
        mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  public String getAddress() {
    return this.mAddress;
  }

  private boolean mDrawCircle;
  public void setDrawCircle(boolean DrawCircle) {
    this.mDrawCircle = DrawCircle;
  }
  public boolean getDrawCircle() {
    return this.mDrawCircle;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Field id 0 sets 0x1 and reports a change, and other field ids are ignored. No mask in
   * executeBindings tests 0x1, so the bit only keeps hasPendingBindings true until the next pass
   * clears it.
   */
  private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding LayoutErrorMessage, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and cleared in one locked step, so a setter that runs during this pass
    // sets fresh bits for the next pass instead of having them wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are read after the lock is released, so a value set just after the snapshot may be
    // written now and again on the next pass.
    java.lang.String date = mDate;
    java.lang.String creatorLabel = mCreatorLabel;
    java.lang.String creatorImageUrl = mCreatorImageUrl;
    boolean textUtils2IsNotEmptyDate = false;
    int textUtils2IsNotEmptyAddressViewVISIBLEViewGONE = 0;
    java.lang.String content = mContent;
    java.lang.String callType = mCallType;
    java.lang.String errorMessage = mErrorMessage;
    int textUtils2IsNotEmptyDateViewVISIBLEViewGONE = 0;
    boolean textUtils2IsNotEmptyContent = false;
    int textUtils2IsNotEmptyContentViewVISIBLEViewGONE = 0;
    java.lang.String address = mAddress;
    boolean textUtils2IsNotEmptyCallType = false;
    int textUtils2IsNotEmptyCallTypeViewVISIBLEViewGONE = 0;
    boolean textUtils2IsNotEmptyAddress = false;

    // Example: setAddress("Main St") sets 0x200, and 0x200 & 0xa00 is nonzero, so the visibility
    // is worked out here and the text and visibility are written below. A change to the date alone
    // (0x2) skips this block and leaves textAddress as it was.
    if ((dirtyFlags & 0xa00L) != 0) {
      // read TextUtils2.isNotEmpty(address)
      textUtils2IsNotEmptyAddress = TextUtils2.isNotEmpty(address);
      if((dirtyFlags & 0xa00L) != 0) {
        if(textUtils2IsNotEmptyAddress) {
                dirtyFlags |= 0x2000L;
        }
        else {
                dirtyFlags |= 0x1000L;
        }
      }


        // read TextUtils2.isNotEmpty(address) ? View.VISIBLE : View.GONE
        textUtils2IsNotEmptyAddressViewVISIBLEViewGONE = ((textUtils2IsNotEmptyAddress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x802L) != 0) {
      // read TextUtils2.isNotEmpty(date)
      textUtils2IsNotEmptyDate = TextUtils2.isNotEmpty(date);
      if((dirtyFlags & 0x802L) != 0) {
        if(textUtils2IsNotEmptyDate) {
                dirtyFlags |= 0x8000L;
        }
        else {
                dirtyFlags |= 0x4000L;
        }
      }


        // read TextUtils2.isNotEmpty(date) ? View.VISIBLE : View.GONE
        textUtils2IsNotEmptyDateViewVISIBLEViewGONE = ((textUtils2IsNotEmptyDate) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x810L) != 0) {
      // read TextUtils2.isNotEmpty(content)
      textUtils2IsNotEmptyContent = TextUtils2.isNotEmpty(content);
      if((dirtyFlags & 0x810L) != 0) {
        if(textUtils2IsNotEmptyContent) {
                dirtyFlags |= 0x20000L;
        }
        else {
                dirtyFlags |= 0x10000L;
        }
      }


        // read TextUtils2.isNotEmpty(content) ? View.VISIBLE : View.GONE
        textUtils2IsNotEmptyContentViewVISIBLEViewGONE = ((textUtils2IsNotEmptyContent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // For call type the visibility goes on the container mboundView1, while the text goes on
    // mboundView2.
    if ((dirtyFlags & 0x820L) != 0) {
      // read TextUtils2.isNotEmpty(callType)
      textUtils2IsNotEmptyCallType = TextUtils2.isNotEmpty(callType);
      if((dirtyFlags & 0x820L) != 0) {
        if(textUtils2IsNotEmptyCallType) {
                dirtyFlags |= 0x80000L;
        }
        else {
                dirtyFlags |= 0x40000L;
        }
      }


        // read TextUtils2.isNotEmpty(callType) ? View.VISIBLE : View.GONE
        textUtils2IsNotEmptyCallTypeViewVISIBLEViewGONE = ((textUtils2IsNotEmptyCallType) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Hands the message to the include, which applies it in its own pass through executeBindingsOn
    // at the end.
    if ((dirtyFlags & 0x840L) != 0) {
      this.layoutErrorMessage.setMessage(errorMessage);
    }
    if ((dirtyFlags & 0x808L) != 0) {
      // Runs on 0x8 or a full rebind and passes the URL, a literal true and the
      // ic_account_circle_white_36dp drawable to the shared image adapter.
      ImageViewBindingAdapter.loadImage(this.listItemImageIcon, creatorImageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
    }
    if ((dirtyFlags & 0x820L) != 0) {
      this.mboundView1.setVisibility(textUtils2IsNotEmptyCallTypeViewVISIBLEViewGONE);
      TextViewBindingAdapter.setText(this.mboundView2, callType);
    }
    if ((dirtyFlags & 0xa00L) != 0) {
      TextViewBindingAdapter.setText(this.textAddress, address);
      this.textAddress.setVisibility(textUtils2IsNotEmptyAddressViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x810L) != 0) {
      TextViewBindingAdapter.setText(this.textContent, content);
      this.textContent.setVisibility(textUtils2IsNotEmptyContentViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x802L) != 0) {
      TextViewBindingAdapter.setText(this.textDate, date);
      this.textDate.setVisibility(textUtils2IsNotEmptyDateViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x804L) != 0) {
      TextViewBindingAdapter.setText(this.textName, creatorLabel);
    }
    // Runs the include's pending bindings after this binding's own, so the message set above
    // appears in the same pass.
    executeBindingsOn(layoutErrorMessage);
  }
  public static FragmentReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentReportBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates fragment_report and builds the binding from the layout id.
    return (FragmentReportBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_report, root, attachToRoot, bindingComponent);
  }
  public static FragmentReportBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentReportBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent, then goes through bind, which checks the root tag.
    return bind(inflater.inflate(R.layout.fragment_report, null, false), bindingComponent);
  }
  public static FragmentReportBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FragmentReportBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a root tagged layout/fragment_report_0 is accepted; any other tag, including null,
    // throws before a binding is built.
    if (!"layout/fragment_report_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentReportBinding(bindingComponent, view);
  }
}
