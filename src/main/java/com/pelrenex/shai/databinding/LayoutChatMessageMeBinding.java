/*
 * Binds a chat message layout to five values (an upload flag, a time, an attachment URI, a message
 * text and an attachment MIME type) and pushes them onto its views. Each setter stores its value,
 * sets its own bit in mDirtyFlags under the object lock and requests a rebind. executeBindings
 * then takes and clears those bits and updates only the views whose inputs changed; bit 0x20
 * forces all of them. The MIME type decides whether the attachment frame or the message text
 * shows, and together with the upload flag it decides among thumbnail, type icon and loading
 * indicator. The static inflate and bind methods create instances after checking the root view's
 * tag.
 */
package com.pelrenex.shai.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.AttachmentsTypeMatcher;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class LayoutChatMessageMeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds view ids that mapBindings should place by id rather than by tag; only message_content
     * is listed, at slot 7.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.message_content, 7);
    }
    // views
    public final android.support.v7.widget.AppCompatImageView imageAttachmentImage;
    public final android.support.v7.widget.AppCompatImageView imageAttachmentType;
    public final android.widget.FrameLayout messageContent;
    public final android.widget.TextView textMessage;
    public final android.widget.TextView textTime;
    // variables
    private boolean mIsUploadingAttachment;
    private String mTime;
    private String mAttachmentUri;
    private String mMessage;
    private String mAttachmentMimeType;
    // status bit map
    private long mDirtyFlags = -1L;

    public LayoutChatMessageMeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills eight slots from the view tree; message_content arrives at slot 7 through
        // sViewsWithIds, and the casts below expect every other view at its listed index.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.imageAttachmentImage = (android.support.v7.widget.AppCompatImageView) bindings[6];
        this.imageAttachmentImage.setTag(null);
        this.imageAttachmentType = (android.support.v7.widget.AppCompatImageView) bindings[4];
        this.imageAttachmentType.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[3];
        this.contentFrame.setTag(null);
        this.loadingIndicator = (com.pelrenex.shai.widget.LoadingIndicatorView) bindings[5];
        this.loadingIndicator.setTag(null);
        // messageContent is the only captured view whose tag is not cleared here.
        this.messageContent = (android.widget.FrameLayout) bindings[7];
        this.textMessage = (android.widget.TextView) bindings[2];
        this.textMessage.setTag(null);
        this.textTime = (android.widget.TextView) bindings[1];
        this.textTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings sets every view even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x20 replaces any pending bits, and no update is lost by that: every mask
            // tested in executeBindings includes 0x20, so one pass refreshes all views.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit left by a setter or by invalidateAll means executeBindings still has views
            // to update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids match the ones each setter passes to notifyPropertyChanged; any other id changes
        // nothing and returns false.
        boolean variableSet = true;
        switch (variableId) {
            case 51:
                // The cast unboxes, so a null value for this id throws NullPointerException, while
                // the String cases accept null.
                setIsUploadingAttachment((boolean) variable);
                break;
            case 73:
                setTime((String) variable);
                break;
            case 5:
                setAttachmentUri((String) variable);
                break;
            case 55:
                setMessage((String) variable);
                break;
            case 4:
                setAttachmentMimeType((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each setter follows the same order: it stores the value, ORs in its own bit (0x1 here),
     * notifies listeners under the id used in setVariable, then requests a rebind. Repeated calls
     * before a pass just set the same bit again.
     */
    public void setIsUploadingAttachment(boolean isUploadingAttachment) {
        this.mIsUploadingAttachment = isUploadingAttachment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(51);
        super.requestRebind();
    }

    public boolean getIsUploadingAttachment() {
        return this.mIsUploadingAttachment;
    }

    public void setTime(String time) {
        this.mTime = time;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    public String getTime() {
        return this.mTime;
    }

    public void setAttachmentUri(String attachmentUri) {
        this.mAttachmentUri = attachmentUri;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public String getAttachmentUri() {
        return this.mAttachmentUri;
    }

    public void setMessage(String message) {
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public String getMessage() {
        return this.mMessage;
    }

    public void setAttachmentMimeType(String attachmentMimeType) {
        this.mAttachmentMimeType = attachmentMimeType;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public String getAttachmentMimeType() {
        return this.mAttachmentMimeType;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the bits inside one lock means a setter running during this pass
            // sets a fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isUploadingAttachment = false;
        java.lang.String time = null;
        java.lang.String attachmentUri = null;
        java.lang.String attachmentUriThumbnail = null;
        boolean attachmentMimeTypeHasThumbnail = false;
        java.lang.String message = null;
        int ViewGONEIsUploadingAttachmentImageAttachmentTypeAndroidViewViewGONE = 0;
        java.lang.String attachmentMimeType = null;
        int isAttachmentMimeTypeNotEmptyViewGONEViewVISIBLE = 0;
        int showAttachmentImageViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable attachmentMimeTypeDrawableIcon = null;
        int isAttachmentMimeTypeNotEmptyViewVISIBLEViewGONE = 0;
        int isUploadingAttachmentLoadingIndicatorAndroidViewViewVISIBLE = 0;
        boolean isNotUploadingAttachment = false;
        boolean showAttachmentImage = false;
        boolean isAttachmentMimeTypeNotEmpty = false;

        // All five values are read on every pass; the bits only decide which derived values are
        // computed and which views are touched.
        isUploadingAttachment = mIsUploadingAttachment;
        time = mTime;
        attachmentUri = mAttachmentUri;
        message = mMessage;
        attachmentMimeType = mAttachmentMimeType;

        // Upload flag or full refresh gives the type icon and the loading indicator opposite
        // visibilities: for example, uploading true makes the icon GONE and the indicator VISIBLE.
        if ((dirtyFlags & 0x21L) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {
                if (isUploadingAttachment) {
                    dirtyFlags |= 0x2000L | 0x80000L;
                } else {
                    dirtyFlags |= 0x1000L | 0x40000L;
                }
            }
            if (isUploadingAttachment) {
                ViewGONEIsUploadingAttachmentImageAttachmentTypeAndroidViewViewGONE = android.view.View.GONE;
            } else {
                ViewGONEIsUploadingAttachmentImageAttachmentTypeAndroidViewViewGONE = android.view.View.VISIBLE;
            }
            if (isUploadingAttachment) {
                isUploadingAttachmentLoadingIndicatorAndroidViewViewVISIBLE = android.view.View.VISIBLE;
            } else {
                isUploadingAttachmentLoadingIndicatorAndroidViewViewVISIBLE = android.view.View.GONE;
            }
        }
        // 0x35 is the union of 0x34 and 0x31, the two masks that read
        // attachmentMimeTypeHasThumbnail, so the value is computed before either block uses it.
        if ((dirtyFlags & 0x35L) != 0) {

            attachmentMimeTypeHasThumbnail = AttachmentsTypeMatcher.hasThumbnail(attachmentMimeType);
            if ((dirtyFlags & 0x34L) != 0) {
                if (attachmentMimeTypeHasThumbnail) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // Bit 0x8000 records a thumbnail-capable type at a moment when the image visibility
            // must be recomputed; the isNotUploadingAttachment block runs only on it.
            if ((dirtyFlags & 0x31L) != 0) {
                if (attachmentMimeTypeHasThumbnail) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                // For a type without a thumbnail, attachmentUriThumbnail stays null and the image
                // loader receives null instead of the URI.
                if (attachmentMimeTypeHasThumbnail) {
                    attachmentUriThumbnail = attachmentUri;
                }
            }
            if ((dirtyFlags & 0x30L) != 0) {

                // Both the icon and the emptiness test depend only on the MIME type, so they run
                // on 0x30. When TextUtils2.isNotEmpty returns false, contentFrame is GONE and
                // textMessage VISIBLE; when it returns true, the reverse.
                attachmentMimeTypeDrawableIcon = AttachmentsTypeMatcher.getDrawableIcon(getRoot().getContext(), attachmentMimeType);
                isAttachmentMimeTypeNotEmpty = TextUtils2.isNotEmpty(attachmentMimeType);
                if ((dirtyFlags & 0x30L) != 0) {
                    if (isAttachmentMimeTypeNotEmpty) {
                        dirtyFlags |= 0x80L | 0x20000L;
                    } else {
                        dirtyFlags |= 0x40L | 0x10000L;
                    }
                }
                // an attachment replaces the message text
                isAttachmentMimeTypeNotEmptyViewGONEViewVISIBLE = isAttachmentMimeTypeNotEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                isAttachmentMimeTypeNotEmptyViewVISIBLEViewGONE = isAttachmentMimeTypeNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Bit 0x8000 is only set for a thumbnail type while 0x31 is dirty, so in every other case
        // isNotUploadingAttachment keeps its default false.
        if ((dirtyFlags & 0x8000L) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {
                if (isUploadingAttachment) {
                    dirtyFlags |= 0x2000L | 0x80000L;
                } else {
                    dirtyFlags |= 0x1000L | 0x40000L;
                }
            }
            isNotUploadingAttachment = !isUploadingAttachment;
        }
        // For example, a thumbnail type with the upload flag true yields showAttachmentImage false
        // and the image GONE; setting the flag to false sets bit 0x1, which reruns this block and
        // makes the image VISIBLE.
        if ((dirtyFlags & 0x31L) != 0) {

            // the thumbnail is shown only for types that have one and once the upload is done
            if (attachmentMimeTypeHasThumbnail) {
                showAttachmentImage = isNotUploadingAttachment;
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (showAttachmentImage) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            showAttachmentImageViewVISIBLEViewGONE = showAttachmentImage ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0x31L) != 0) {

            this.imageAttachmentImage.setVisibility(showAttachmentImageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Runs only on URI, MIME type or full refresh, so toggling the upload flag changes the
            // image's visibility without reloading it.
            ImageViewBindingAdapter.loadImageWithCornersNoError(this.imageAttachmentImage, attachmentUriThumbnail, true);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.imageAttachmentType.setVisibility(ViewGONEIsUploadingAttachmentImageAttachmentTypeAndroidViewViewGONE);
            this.loadingIndicator.setVisibility(isUploadingAttachmentLoadingIndicatorAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageAttachmentType, attachmentMimeTypeDrawableIcon);
            this.contentFrame.setVisibility(isAttachmentMimeTypeNotEmptyViewVISIBLEViewGONE);
            this.textMessage.setVisibility(isAttachmentMimeTypeNotEmptyViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Only a message change or full refresh rewrites this text; its visibility follows the
            // MIME type, so a message set while a MIME type is present stays hidden.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, message);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The time depends on no other value and is rewritten only when bit 0x2 or 0x20 is
            // set.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, time);
        }
    }
    /**
     * loadingIndicator is VISIBLE exactly when the upload flag is true, the reverse of
     * imageAttachmentType; contentFrame follows the MIME type.
     */
    private final com.pelrenex.shai.widget.LoadingIndicatorView loadingIndicator;
    private final android.widget.FrameLayout contentFrame;
    private final android.widget.RelativeLayout rootLayout;

    @NonNull
    public static LayoutChatMessageMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Variants given a parent go through DataBindingUtil.inflate; those without one inflate
        // with no parent and then go through bind.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatMessageMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutChatMessageMeBinding>inflate(inflater, R.layout.layout_chat_message_me, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutChatMessageMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatMessageMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_chat_message_me, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutChatMessageMeBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatMessageMeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view from another layout fails here with RuntimeException before the constructor's
        // casts could run on the wrong views.
        if (!"layout/layout_chat_message_me_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatMessageMeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): isUploadingAttachment
        flag 1 (0x2L): time
        flag 2 (0x4L): attachmentUri
        flag 3 (0x8L): message
        flag 4 (0x10L): attachmentMimeType
        flag 5 (0x20L): null
    flag mapping end*/
}
