/*
 * Binds one chat conversation row: content, image URL, unread count, type icon, time, presence
 * flag and name drive an avatar, a time label, a presence view, a content label and the name
 * label. Setters store a value, set that variable's bit in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the object lock and recomputes only the derived
 * values whose masks match. Content and time show null as "" and are hidden when empty. A positive
 * unread count makes the name highlighted and bold, and the presence flag shows or hides a view.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutListChatConversationBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  public final android.widget.ImageView listItemImageIcon;
  public final android.widget.TextView listItemTextTime;
  private final android.widget.RelativeLayout mboundView0;
  private final android.view.View mboundView2;
  private final android.widget.TextView mboundView5;
  public final android.widget.TextView textName;
  // variables
  private String mContent;
  private boolean mIsPresence;
  private String mImageUrl;
  private String mName;
  private int mUnreadMessages;
  private android.graphics.drawable.Drawable mTypeIcon;
  private String mTime;

  /**
   * Views come by position from mapBindings: 0 root, 1 avatar, 2 presence view, 3 name, 4 time, 5
   * content. Their tags are cleared and the root is tagged before invalidateAll queues the first
   * full pass.
   */
  public LayoutListChatConversationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.listItemImageIcon = (android.widget.ImageView) bindings[1];
    this.listItemImageIcon.setTag(null);
    this.listItemTextTime = (android.widget.TextView) bindings[4];
    this.listItemTextTime.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.view.View) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.textName = (android.widget.TextView) bindings[3];
    this.textName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x80 is the full-refresh bit; every view mask in executeBindings (0x81, 0x82, 0x84,
        // 0x88, 0x90, 0xa0, 0xc0) contains it, so this one value rewrites all five child views.
        mDirtyFlags = 0x80L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      switch(variableId) {
        case 11 :
          setContent((String) variable);
          break;
        case 50 :
          setIsPresence((boolean) variable);
          break;
        case 39 :
          setImageUrl((String) variable);
          break;
        case 57 :
          setName((String) variable);
          break;
        case 77 :
          setUnreadMessages((int) variable);
          break;
        case 75 :
          setTypeIcon((android.graphics.drawable.Drawable) variable);
          break;
        case 73 :
          setTime((String) variable);
          break;
        default :
          variableSet = false;
          break;
    }
    return variableSet;
  }

  public void setContent(String Content) {
    this.mContent = Content;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  public String getContent() {
    return mContent;
  }
  /**
   * Bits follow the flag mapping at the end, not field order: isPresence is 0x20 and name is 0x40.
   */
  public void setIsPresence(boolean IsPresence) {
    this.mIsPresence = IsPresence;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(50);
    super.requestRebind();
  }
  public boolean getIsPresence() {
    return mIsPresence;
  }
  public void setImageUrl(String ImageUrl) {
    this.mImageUrl = ImageUrl;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(39);
    super.requestRebind();
  }
  public String getImageUrl() {
    return mImageUrl;
  }
  public void setName(String Name) {
    this.mName = Name;
    synchronized(this) {
        mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }
  public String getName() {
    return mName;
  }
  /**
   * Only the sign is used for display: any value above zero highlights the name, and this binding
   * never shows the count itself.
   */
  public void setUnreadMessages(int UnreadMessages) {
    this.mUnreadMessages = UnreadMessages;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(77);
    super.requestRebind();
  }
  public int getUnreadMessages() {
    return mUnreadMessages;
  }
  public void setTypeIcon(android.graphics.drawable.Drawable TypeIcon) {
    this.mTypeIcon = TypeIcon;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(75);
    super.requestRebind();
  }
  public android.graphics.drawable.Drawable getTypeIcon() {
    return mTypeIcon;
  }
  public void setTime(String Time) {
    this.mTime = Time;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(73);
    super.requestRebind();
  }
  public String getTime() {
    return mTime;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshot and reset in one locked step, so bits set by a later setter survive for the
        // next pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // localize variables for thread safety
    final java.lang.String content = mContent;
    final java.lang.String imageUrl = mImageUrl;
    final int unreadMessages = mUnreadMessages;
    final android.graphics.drawable.Drawable typeIcon = mTypeIcon;
    final java.lang.String time = mTime;
    final boolean isPresence = mIsPresence;
    final java.lang.String name = mName;

    int contentViewVISIBLEViewGONE = 0;
    java.lang.String contentNullEmptyString = null;

    // 0x81 = content bit + full refresh. Example: "" is not null, so the text stays "" and the
    // label is GONE. null becomes "" and is also GONE, because TextUtils.isEmpty treats null as
    // empty. "Hi" is shown and VISIBLE.
    if ((dirtyFlags & 0x81L) != 0) {
        final boolean contentNull = content == null;
        final boolean contentEmpty = TextUtils.isEmpty(content);
    if((dirtyFlags & 0x81L) != 0) {
        if(contentNull) {
                dirtyFlags |= 0x8000L;
        }
        else {
                dirtyFlags |= 0x4000L;
        }
    }
    if((dirtyFlags & 0x81L) != 0) {
        if(contentEmpty) {
                dirtyFlags |= 0x20000L;
        }
        else {
                dirtyFlags |= 0x10000L;
        }
    }
        // content == null ? "" : content
        contentNullEmptyString = ((contentNull) ? ("") : (content));
        // TextUtils.isEmpty(content) ? GONE : VISIBLE
        contentViewVISIBLEViewGONE = ((contentEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    boolean isGreaterThanZeroUnreadMessages = false;
    int textNameTextColor = 0;
    int textNameTypeface = 0;

    // 0x84 = unread bit + full refresh. Example: unreadMessages 3 gives the highlighted color and
    // typeface 1 (bold); 0 or a negative count gives the primary color and 0 (normal). Both colors
    // are resolved through the name view.
    if ((dirtyFlags & 0x84L) != 0) {
        isGreaterThanZeroUnreadMessages = unreadMessages > 0;
    if((dirtyFlags & 0x84L) != 0) {
        if(isGreaterThanZeroUnreadMessages) {
                dirtyFlags |= 0x200000L;
        }
        else {
                dirtyFlags |= 0x100000L;
        }
    }
    if((dirtyFlags & 0x84L) != 0) {
        if(isGreaterThanZeroUnreadMessages) {
                dirtyFlags |= 0x200L;
        }
        else {
                dirtyFlags |= 0x100L;
        }
    }
    // unreadMessages > 0 ? R.color.list_item_conversations_text_highlighted : R.color.list_item_text_primary
    textNameTextColor = ((isGreaterThanZeroUnreadMessages) ? (getColorFromResource(this.textName, R.color.list_item_conversations_text_highlighted)) : (getColorFromResource(this.textName, R.color.list_item_text_primary)));
    // unreadMessages > 0 ? Typeface.BOLD : Typeface.NORMAL
    textNameTypeface = ((isGreaterThanZeroUnreadMessages) ? (1) : (0));
    }
    java.lang.String timeNullEmptyString = null;
    int timeViewVISIBLEViewGONE = 0;

    // 0x90 = time bit + full refresh; the time label follows the same null-to-"" and empty-hides
    // rule as content.
    if ((dirtyFlags & 0x90L) != 0) {
        final boolean timeEmpty = TextUtils.isEmpty(time);
        final boolean timeNull = time == null;
    if((dirtyFlags & 0x90L) != 0) {
        if(timeEmpty) {
                dirtyFlags |= 0x800L;
        }
        else {
                dirtyFlags |= 0x400L;
        }
    }
    if((dirtyFlags & 0x90L) != 0) {
        if(timeNull) {
                dirtyFlags |= 0x80000L;
        }
        else {
                dirtyFlags |= 0x40000L;
        }
    }
        // time == null ? "" : time
        timeNullEmptyString = ((timeNull) ? ("") : (time));
        // TextUtils.isEmpty(time) ? GONE : VISIBLE
        timeViewVISIBLEViewGONE = ((timeEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    int presenceViewVISIBLEViewGONE = 0;

    // 0xa0 = presence bit + full refresh; the result only sets the visibility of the presence
    // view.
    if ((dirtyFlags & 0xa0L) != 0) {
    if((dirtyFlags & 0xa0L) != 0) {
        if(isPresence) {
                dirtyFlags |= 0x2000L;
        }
        else {
                dirtyFlags |= 0x1000L;
        }
    }
        // isPresence ? VISIBLE : GONE
        presenceViewVISIBLEViewGONE = ((isPresence) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }

    // Visibility and text of the content label change together; its left drawable is set
    // separately under 0x88, so changing only typeIcon leaves the text alone.
    if ((dirtyFlags & 0x81L) != 0) {
            this.mboundView5.setVisibility(contentViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, contentNullEmptyString);
    }
    if ((dirtyFlags & 0xa0L) != 0) {
            this.mboundView2.setVisibility(presenceViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x88L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.mboundView5, typeIcon);
    }
    if ((dirtyFlags & 0x82L) != 0) {
            // A change of imageUrl (0x82) reloads the avatar; the account-circle drawable is
            // resolved on each such pass and passed to the loader along with the URL.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
    }
    if ((dirtyFlags & 0x90L) != 0) {
            this.listItemTextTime.setVisibility(timeViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemTextTime, timeNullEmptyString);
    }
    // Color and typeface are applied together because both come from the same unread test.
    if ((dirtyFlags & 0x84L) != 0) {
            this.textName.setTextColor(textNameTextColor);
            com.pelrenex.shai.widget.adapters.TextViewBindingAdapter.setTypeface(this.textName, textNameTypeface);
    }
    // 0xc0 = name bit + full refresh; name is passed without the null-to-"" mapping used for
    // content and time.
    if ((dirtyFlags & 0xc0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
    }
  }

  public static LayoutListChatConversationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutListChatConversationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (LayoutListChatConversationBinding) DataBindingUtil.inflate(inflater, R.layout.layout_list_chat_conversation, root, attachToRoot, bindingComponent);
  }

  public static LayoutListChatConversationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutListChatConversationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through bind so the root tag check
    // applies.
    return bind(inflater.inflate(R.layout.layout_list_chat_conversation, null, false), bindingComponent);
  }

  public static LayoutListChatConversationBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutListChatConversationBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a view carrying this layout's root tag is accepted; any other tag, null included,
    // throws RuntimeException naming the tag found.
    if (!"layout/layout_list_chat_conversation_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutListChatConversationBinding(bindingComponent, view);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): content
      flag 1 (0x2L): imageUrl
      flag 2 (0x4L): unreadMessages
      flag 3 (0x8L): typeIcon
      flag 4 (0x10L): time
      flag 5 (0x20L): isPresence
      flag 6 (0x40L): name
      flag 7 (0x80L): null
   flag mapping end*/
}
