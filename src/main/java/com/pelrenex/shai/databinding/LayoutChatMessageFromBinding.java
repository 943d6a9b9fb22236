/*
 * Binds one incoming chat-message row's views to six variables. Each string setter stores its
 * value, ORs a bit into mDirtyFlags under the object lock and requests a rebind. executeBindings
 * later takes and clears those bits and refreshes only the views whose masks intersect them.
 * invalidateAll sets 0x40, which every mask in executeBindings includes, so the first pass after
 * construction updates every bound view. The attachment mime type decides whether the message text
 * or the attachment container is visible, which type icon is shown and whether the attachment URI
 * is loaded as a thumbnail.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.AttachmentsTypeMatcher;

/**
 * Instances come from the static inflate and bind factories, which all end at the constructor.
 */
public class LayoutChatMessageFromBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id of the one view located by id rather than by binding tag to its slot in the
     * bindings array; message_content goes to slot 7, and the constructor clears no tag on it.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.message_content, 7);
    }

    // views
    public final android.support.v7.widget.AppCompatImageView imageAttachmentImage;
    public final android.support.v7.widget.AppCompatImageView imageAttachmentType;
    @NonNull
    public final android.widget.ImageView listItemImageIcon;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    public final android.widget.FrameLayout messageContent;
    @NonNull
    public final android.widget.TextView textMessage;
    @NonNull
    public final android.widget.TextView textTime;
    // variables
    @Nullable
    private String mAttachmentMimeType;
    @Nullable
    private String mAttachmentUri;
    private boolean mIsUploadingAttachment;
    @Nullable
    private String mMessage;
    @Nullable
    private String mTime;
    @Nullable
    private String mUserImage;
    // dirty flag
    private long mDirtyFlags = -1;

    public LayoutChatMessageFromBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the inflated tree and fills eight slots, indexed by the layout's
        // binding tags plus sViewsWithIds; each tagged view then has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imageAttachmentImage = (android.support.v7.widget.AppCompatImageView) bindings[6];
        this.imageAttachmentImage.setTag(null);
        this.imageAttachmentType = (android.support.v7.widget.AppCompatImageView) bindings[5];
        this.imageAttachmentType.setTag(null);
        this.listItemImageIcon = (android.widget.ImageView) bindings[2];
        this.listItemImageIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.messageContent = (android.widget.FrameLayout) bindings[7];
        this.textMessage = (android.widget.TextView) bindings[3];
        this.textMessage.setTag(null);
        this.textTime = (android.widget.TextView) bindings[1];
        this.textTime.setTag(null);
        // setRootTag attaches this binding to the root view, and invalidateAll schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending per-variable bits collapse into 0x40, which
            // every mask in executeBindings intersects.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending while any bit is set; only executeBindings resets the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Dispatches a generic variable id to its typed setter; an id this layout does not declare
        // returns false, telling the caller nothing was bound here.
        if (4 == variableId) {
            setAttachmentMimeType((String) variable);
        } else if (5 == variableId) {
            setAttachmentUri((String) variable);
        } else if (51 == variableId) {
            setIsUploadingAttachment((Boolean) variable);
        } else if (55 == variableId) {
            setMessage((String) variable);
        } else if (73 == variableId) {
            setTime((String) variable);
        } else if (78 == variableId) {
            setUserImage((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsUploadingAttachment(boolean IsUploadingAttachment) {
        this.mIsUploadingAttachment = IsUploadingAttachment;
    }

    public boolean getIsUploadingAttachment() {
        return this.mIsUploadingAttachment;
    }

    public void setTime(@Nullable String Time) {
          this.mTime = Time;
        // The bit is set under the same lock executeBindings uses to read and clear mDirtyFlags,
        // so a change made during a pass is kept for the next pass instead of being wiped.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of this property id, then asks for a rebind, which runs
        // executeBindings later rather than updating the view inline.
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Nullable
    public String getTime() {
        return this.mTime;
    }

    public void setUserImage(@Nullable String UserImage) {
          this.mUserImage = UserImage;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(78);
        super.requestRebind();
    }

    @Nullable
    public String getUserImage() {
        return this.mUserImage;
    }

    public void setAttachmentUri(@Nullable String AttachmentUri) {
          this.mAttachmentUri = AttachmentUri;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public String getAttachmentUri() {
        return this.mAttachmentUri;
    }

    public void setMessage(@Nullable String Message) {
          this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Nullable
    public String getMessage() {
        return this.mMessage;
    }

    public void setAttachmentMimeType(@Nullable String AttachmentMimeType) {
          this.mAttachmentMimeType = AttachmentMimeType;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Nullable
    public String getAttachmentMimeType() {
        return this.mAttachmentMimeType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the constructor registers no observable fields, so no field change
        // can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the shared flags in one locked step; a setter called while this
        // pass runs sets a fresh bit and triggers another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals, so the whole pass works from these values even if a
        // setter runs meanwhile.
        java.lang.String time = mTime;
        java.lang.String userImage = mUserImage;
        java.lang.String attachmentUri = mAttachmentUri;
        java.lang.String message = mMessage;
        java.lang.String attachmentMimeType = mAttachmentMimeType;
        // AttachmentsTypeMatcher.getDrawableIcon(getRoot().getContext(), attachmentMimeType)
        android.graphics.drawable.Drawable attachmentsTypeMatcherGetDrawableIconGetRootGetContextChatMessageViewModelAttachmentMimeType = null;
        // hasThumbnail(attachmentMimeType) ? VISIBLE : GONE
        int chatMessageViewModelAttachmentMimeTypeHasThumbnailImageAttachmentImageVISIBLEImageAttachmentImageGONE = 0;
        // TextUtils2.isNotEmpty(attachmentMimeType)
        boolean chatMessageViewModelAttachmentMimeTypeIsNotEmpty = false;
        // isNotEmpty(attachmentMimeType) ? VISIBLE : GONE
        int chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerVISIBLETextMessageAttachmentContainerGONE = 0;

        // hasThumbnail(attachmentMimeType) ? attachmentUri : null
        java.lang.String chatMessageViewModelAttachmentMimeTypeHasThumbnailChatMessageViewModelAttachmentUriNull = null;
        // isNotEmpty(attachmentMimeType) ? GONE : VISIBLE
        int chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerBooleanFalseTextMessageAttachmentContainerBooleanTrueTextMessageAttachmentContainerGONETextMessageAttachmentContainerVISIBLE = 0;
        // AttachmentsTypeMatcher.hasThumbnail(attachmentMimeType)
        boolean chatMessageViewModelAttachmentMimeTypeHasThumbnail = false;
        // 0x68 covers the mime type, the attachment URI and a full invalidate, the inputs of the
        // thumbnail URI; the 0x60 blocks drop the URI bit because visibility and icon depend on
        // the mime type alone. Example: setAttachmentUri alone sets 0x8, so 0x8 & 0x68 is nonzero
        // and the URI choice is recomputed, but 0x8 & 0x60 is zero and no visibility changes.
        if ((dirtyFlags & 0x68L) != 0) {
            chatMessageViewModelAttachmentMimeTypeHasThumbnail = AttachmentsTypeMatcher.hasThumbnail(attachmentMimeType);
            if ((dirtyFlags & 0x68L) != 0) {
                if (chatMessageViewModelAttachmentMimeTypeHasThumbnail) {
                    // Bits from 0x400 down to 0x80 are set only in the local copy and record which
                    // branch each condition took.
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                if (chatMessageViewModelAttachmentMimeTypeHasThumbnail) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                if (chatMessageViewModelAttachmentMimeTypeHasThumbnail) {
                    chatMessageViewModelAttachmentMimeTypeHasThumbnailImageAttachmentImageVISIBLEImageAttachmentImageGONE = android.view.View.VISIBLE;
                } else {
                    chatMessageViewModelAttachmentMimeTypeHasThumbnailImageAttachmentImageVISIBLEImageAttachmentImageGONE = android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x60L) != 0) {
                // The icon is looked up with the root view's context, so it comes from the context
                // the row was inflated in.
                attachmentsTypeMatcherGetDrawableIconGetRootGetContextChatMessageViewModelAttachmentMimeType = AttachmentsTypeMatcher.getDrawableIcon(getRoot().getContext(), attachmentMimeType);
                chatMessageViewModelAttachmentMimeTypeIsNotEmpty = TextUtils2.isNotEmpty(attachmentMimeType);
                if ((dirtyFlags & 0x60L) != 0) {
                    if (chatMessageViewModelAttachmentMimeTypeIsNotEmpty) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x800L;
                    }
                }
                // Text and attachment container are opposites: when TextUtils2.isNotEmpty returns
                // true for the mime type, container mboundView4 is shown and textMessage hidden;
                // otherwise the text shows and the container is gone.
                if (chatMessageViewModelAttachmentMimeTypeIsNotEmpty) {
                    chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerBooleanFalseTextMessageAttachmentContainerBooleanTrueTextMessageAttachmentContainerGONETextMessageAttachmentContainerVISIBLE = android.view.View.GONE;
                } else {
                    chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerBooleanFalseTextMessageAttachmentContainerBooleanTrueTextMessageAttachmentContainerGONETextMessageAttachmentContainerVISIBLE = android.view.View.VISIBLE;
                }
                if (chatMessageViewModelAttachmentMimeTypeIsNotEmpty) {
                    chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerVISIBLETextMessageAttachmentContainerGONE = android.view.View.VISIBLE;
                } else {
                    chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerVISIBLETextMessageAttachmentContainerGONE = android.view.View.GONE;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                // Without a thumbnail the URI becomes null, so loadImageWithCornersNoError
                // receives null instead of the attachment URI.
                chatMessageViewModelAttachmentMimeTypeHasThumbnailChatMessageViewModelAttachmentUriNull = ((chatMessageViewModelAttachmentMimeTypeHasThumbnail) ? (attachmentUri) : (null));
            }
        }
        // Mime-type-driven views are updated only when bit 0x20 or 0x40 was set, matching the mask
        // used to compute their values.
        if ((dirtyFlags & 0x60L) != 0) {
            this.imageAttachmentImage.setVisibility(chatMessageViewModelAttachmentMimeTypeHasThumbnailImageAttachmentImageVISIBLEImageAttachmentImageGONE);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageAttachmentType, attachmentsTypeMatcherGetDrawableIconGetRootGetContextChatMessageViewModelAttachmentMimeType);
            this.mboundView4.setVisibility(chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerVISIBLETextMessageAttachmentContainerGONE);
            this.textMessage.setVisibility(chatMessageViewModelAttachmentMimeTypeIsNotEmptyTextMessageAttachmentContainerBooleanFalseTextMessageAttachmentContainerBooleanTrueTextMessageAttachmentContainerGONETextMessageAttachmentContainerVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Runs on a URI-only change too, since the chosen thumbnail URI depends on both
            // attachmentUri and the mime type.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImageWithCornersNoError(this.imageAttachmentImage, chatMessageViewModelAttachmentMimeTypeHasThumbnailChatMessageViewModelAttachmentUriNull, true);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            // The account-circle drawable is passed to loadImage alongside userImage on every
            // user-image change.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, userImage, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((dirtyFlags & 0x50L) != 0) {
            // Example: setMessage alone sets 0x10, so only this check passes and the text changes
            // while visibility and images stay untouched.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, message);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, time);
        }
    }

    @NonNull
    public static LayoutChatMessageFromBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, so binding adapters resolve the same way
        // as in layouts inflated without a component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatMessageFromBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding through its generated
        // mapper, using root and attachToRoot as a normal inflate would.
        return (LayoutChatMessageFromBinding) android.databinding.DataBindingUtil.<LayoutChatMessageFromBinding>inflate(inflater, R.layout.layout_chat_message_from, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutChatMessageFromBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatMessageFromBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind, so the layout's root tag
        // is checked before the constructor runs.
        return bind(inflater.inflate(R.layout.layout_chat_message_from, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutChatMessageFromBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatMessageFromBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's root tag is accepted; any other tag, or none,
        // throws before the constructor can map views by the wrong layout.
        if (!"layout/layout_chat_message_from_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatMessageFromBinding(bindingComponent, view);
    }
}
