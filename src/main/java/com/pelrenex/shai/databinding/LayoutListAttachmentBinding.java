/*
 * Binds one attachment list row: a removable flag, an attachment URI, a display name and a MIME
 * type drive a remove button, an icon image and a name label. Each setter stores its value, sets
 * one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the object lock and updates only the views whose masks match. The MIME type decides,
 * through AttachmentsTypeMatcher, whether the image loads the attachment URI itself or a resource
 * URI built from an icon id.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutListAttachmentBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  public final android.support.v7.widget.AppCompatImageButton listItemButtonRemove;
  public final android.support.v7.widget.AppCompatImageView listItemImageIcon;
  private final android.widget.RelativeLayout mboundView0;
  public final android.support.v7.widget.AppCompatTextView textName;
  // variables
  private boolean mRemovable;
  private String mAttachmentUri;
  private String mName;
  private String mAttachmentMimeType;

  /**
   * Takes the views by position from the array mapBindings returns (0 root, 1 icon, 2 name, 3
   * remove button) and clears their tags. It then tags the root and marks everything dirty, so the
   * first pass writes every view.
   */
  public LayoutListAttachmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.listItemButtonRemove = (android.support.v7.widget.AppCompatImageButton) bindings[3];
    this.listItemButtonRemove.setTag(null);
    this.listItemImageIcon = (android.support.v7.widget.AppCompatImageView) bindings[1];
    this.listItemImageIcon.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textName = (android.support.v7.widget.AppCompatTextView) bindings[2];
    this.textName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 belongs to no single variable, but every view mask in executeBindings (0x11, 0x1a,
        // 0x14) contains it, so this one value refreshes all three views.
        mDirtyFlags = 0x10L;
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
        case 65 :
          setRemovable((boolean) variable);
          break;
        case 5 :
          setAttachmentUri((String) variable);
          break;
        case 57 :
          setName((String) variable);
          break;
        case 4 :
          setAttachmentMimeType((String) variable);
          break;
        default :
          variableSet = false;
          break;
    }
    return variableSet;
  }

  /**
   * Each setter follows the same order: store the value, set its bit under the lock that
   * executeBindings also takes, notify observers, then request a rebind so the views change on a
   * later pass rather than at once.
   */
  public void setRemovable(boolean Removable) {
    this.mRemovable = Removable;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(65);
    super.requestRebind();
  }
  public boolean getRemovable() {
    return mRemovable;
  }
  public void setAttachmentUri(String AttachmentUri) {
    this.mAttachmentUri = AttachmentUri;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  public String getAttachmentUri() {
    return mAttachmentUri;
  }
  public void setName(String Name) {
    this.mName = Name;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }
  public String getName() {
    return mName;
  }
  public void setAttachmentMimeType(String AttachmentMimeType) {
    this.mAttachmentMimeType = AttachmentMimeType;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  public String getAttachmentMimeType() {
    return mAttachmentMimeType;
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Snapshot and reset happen in one locked step, so a setter running after this point sets
        // fresh bits for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // localize variables for thread safety
    final boolean removable = mRemovable;
    final String attachmentUri = mAttachmentUri;
    final String name = mName;
    final java.lang.String attachment = mAttachmentMimeType;

    int removableViewVISIBLEViewGONE = 0;

    if ((dirtyFlags & 0x11L) != 0) {
        if((dirtyFlags & 0x11L) != 0) {
            if(removable) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }
        // removable ? VISIBLE : GONE
        removableViewVISIBLEViewGONE = ((removable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    boolean hasThumbnailAttachment = false;
    int iconIdAttachment = 0;
    java.lang.String uriAttachment = null;
    java.lang.String uriStringBuilderIdAndroidRe = null;

    // 0x1a = attachmentUri (0x2) + MIME type (0x8) + full refresh (0x10); either input can change
    // the chosen image, so both are worked out together.
    if ((dirtyFlags & 0x1aL) != 0) {

        if ((dirtyFlags & 0x1aL) != 0) {
            // The result sets branch bit 0x100 (thumbnail) or 0x80 (none); 0x80 is checked below
            // before the resource URI is formatted.
            hasThumbnailAttachment = com.pelrenex.shai.widget.adapters.AttachmentsTypeMatcher.hasThumbnail(attachment);
    if((dirtyFlags & 0x1aL) != 0) {
        if(hasThumbnailAttachment) {
                dirtyFlags |= 0x100L;
        }
        else {
                dirtyFlags |= 0x80L;
        }
    }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            iconIdAttachment = com.pelrenex.shai.widget.adapters.AttachmentsTypeMatcher.getIcon(attachment);
        }

        if ((dirtyFlags & 0x1aL) != 0) {
            // the resource uri of the icon is only needed when there is no thumbnail
            if ((dirtyFlags & 0x80L) != 0) {
                // Example: a MIME type without a thumbnail gives hasThumbnail false, so 0x80 is
                // set. The icon id is formatted into the %d slot, and that string, not
                // attachmentUri, goes to the image loader.
                uriStringBuilderIdAndroidRe = com.pelrenex.core.utils.TextUtils2.formatRaw("android.resource://com.chabad.pas/%d", iconIdAttachment);
            }
            // hasThumbnail ? attachmentUri : icon resource uri
            uriAttachment = ((hasThumbnailAttachment) ? (attachmentUri) : (uriStringBuilderIdAndroidRe));
        }
    }
    if ((dirtyFlags & 0x11L) != 0) {
        this.listItemButtonRemove.setVisibility(removableViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImageWithCorners(this.listItemImageIcon, uriAttachment, iconIdAttachment, true);
    }
    // Example: after only setName the snapshot is 0x4; 0x4 & 0x11 and 0x4 & 0x1a are both zero, so
    // only this text update runs.
    if ((dirtyFlags & 0x14L) != 0) {
        android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
    }
  }

  public static LayoutListAttachmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutListAttachmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (LayoutListAttachmentBinding) DataBindingUtil.inflate(inflater, R.layout.layout_list_attachment, root, attachToRoot, bindingComponent);
  }

  public static LayoutListAttachmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutListAttachmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through bind so the root tag check
    // still applies.
    return bind(inflater.inflate(R.layout.layout_list_attachment, null, false), bindingComponent);
  }

  public static LayoutListAttachmentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutListAttachmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // Only a view carrying this layout's root tag is accepted; any other tag, null included,
    // throws RuntimeException naming the tag found.
    if (!"layout/layout_list_attachment_0".equals(view.getTag())) {
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LayoutListAttachmentBinding(bindingComponent, view);
  }

  // dirty flag
  private  long mDirtyFlags = -1L;
  /* flag mapping
      flag 0 (0x1L): removable
      flag 1 (0x2L): attachmentUri
      flag 2 (0x4L): name
      flag 3 (0x8L): attachmentMimeType
      flag 4 (0x10L): null
   flag mapping end*/
}
