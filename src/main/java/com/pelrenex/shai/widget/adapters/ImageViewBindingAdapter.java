/*
 * Binding adapters that load an image URL into an ImageView through Picasso. Each overload adds
 * some of these by attribute: sizing to the view, a center crop, a circle or rounded-corner
 * transformation, and an error image that also serves as the placeholder. init installs the
 * Picasso singleton whose downloader uses the storage endpoint's file client, and every other
 * method reaches that instance through Picasso.with, so init must run before the first image is
 * bound. Several overloads that take an error image still run with an empty url by passing null to
 * Picasso; the rest return at once, so the view keeps whatever it showed before.
 */
package com.pelrenex.shai.widget.adapters;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.StorageEndpoint;
import com.pelrenex.shai.utils.BlurTransformation;
import com.pelrenex.shai.utils.CircleTransformation;
import com.pelrenex.shai.utils.NullTransformation;
import com.pelrenex.shai.utils.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageViewBindingAdapter {
    private static final String TAG = ImageViewBindingAdapter.class.getSimpleName();

    /**
     * Picasso accepts a singleton only before Picasso.with has created a default one, so call this
     * before any image is bound.
     */
    public static final void init(Context context) {
        // The singleton outlives any one screen, so it is built on the application context rather
        // than the one passed in.
        context = context.getApplicationContext();
        Picasso.setSingletonInstance(new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(StorageEndpoint.getInstance(context).getClientForFiles()))
                .build());
    }

    /**
     * fit() waits for the view to be measured and sizes the image to its bounds; centerCrop then
     * fills those bounds and cuts off the overflow.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView view, String url) {
        // TextUtils.isEmpty is true for both null and "", so either leaves the view untouched.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext())
                    .load(url)
                    .fit()
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * Data binding picks between this overload and the Drawable one by the type of the error
     * expression; here error is a drawable resource id, and 0 is treated as none.
     */
    @BindingAdapter({"imageUrl", "error"})
    public static void loadImage(ImageView view, String url, @DrawableRes int error) {
        // Example: url "" with error set gives Picasso null, which makes no request, and the view
        // shows the placeholder, here the error resource.
        if (!TextUtils.isEmpty(url) || error != 0) {
            RequestCreator request = Picasso.with(view.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .fit();
            // The same resource is used while loading and on failure; with error 0 neither is set.
            if (error != 0) {
                request.error(error)
                        .placeholder(error);
            }
            request.centerCrop()
                    .into(view);
        }
    }

    /**
     * Unlike the resource-id form, an empty url returns early even when an error drawable is
     * given.
     */
    @BindingAdapter({"imageUrl", "error"})
    public static void loadImage(ImageView view, String url, Drawable error) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext())
                    .load(url)
                    .fit()
                    .error(error)
                    .placeholder(error)
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * When circle is false, a NullTransformation is passed in place of the circle; no centerCrop
     * is applied in this form.
     */
    @BindingAdapter({"imageUrl", "circle"})
    public static void loadImage(ImageView view, String url, boolean circle) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext())
                    .load(url)
                    .fit()
                    .transform(circle ? new CircleTransformation() : new NullTransformation())
                    .into(view);
        }
    }

    /**
     * Runs when there is a url or a non-null error drawable; an empty url is turned into null
     * before load.
     */
    @BindingAdapter({"imageUrl", "circle", "error"})
    public static void loadImage(ImageView view, String url, boolean circle, Drawable error) {
        if (!TextUtils.isEmpty(url) || error != null) {
            Picasso.with(view.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .fit()
                    .transform(circle ? new CircleTransformation() : new NullTransformation())
                    .error(error)
                    .placeholder(error)
                    .into(view);
        }
    }

    @BindingAdapter({"imageUrl", "circle", "error", "centerCrop"})
    public static void loadImage(ImageView view, String url, boolean circle, Drawable error, boolean centerCrop) {
        if (!TextUtils.isEmpty(url) || error != null) {
            RequestCreator request = Picasso.with(view.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .fit()
                    .transform(circle ? new CircleTransformation() : new NullTransformation())
                    .error(error)
                    .placeholder(error);
            // RequestCreator methods change and return the same builder, so calling centerCrop()
            // without reassigning still affects the later into().
            if (centerCrop) {
                request.centerCrop();
            }
            request.into(view);
        }
    }

    /**
     * Resource-id variant of the circle form; it runs when a url is present or error is non-zero.
     */
    @BindingAdapter({"imageUrl", "circle", "error"})
    public static void loadImage(ImageView view, String url, boolean circle, @DrawableRes int error) {
        if (!TextUtils.isEmpty(url) || error != 0) {
            Picasso.with(view.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .fit()
                    .transform(circle ? new CircleTransformation() : new NullTransformation())
                    .error(error)
                    .placeholder(error)
                    .into(view);
        }
    }

    @BindingAdapter({"imageUrl", "error", "roundCorners"})
    public static void loadImageWithCorners(ImageView view, String url, Drawable error, boolean roundCorners) {
        if (!TextUtils.isEmpty(url)) {
            // getDimension returns the dimension already converted to pixels, so the radius
            // matches the screen density.
            float radius = view.getResources().getDimension(R.dimen.view_corner_radius);
            Picasso.with(view.getContext())
                    .load(url)
                    .fit()
                    .transform(roundCorners ? new RoundedTransformation(radius) : new NullTransformation())
                    .error(error)
                    .placeholder(error)
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * Unlike the Drawable variant above, this one still runs with an empty url when error is
     * non-zero.
     */
    @BindingAdapter({"imageUrl", "error", "roundCorners"})
    public static void loadImageWithCorners(ImageView view, String url, @DrawableRes int error, boolean roundCorners) {
        if (!TextUtils.isEmpty(url) || error != 0) {
            float radius = view.getResources().getDimension(R.dimen.view_corner_radius);
            Picasso.with(view.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .fit()
                    .transform(roundCorners ? new RoundedTransformation(radius) : new NullTransformation())
                    .error(error)
                    .placeholder(error)
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * Rounded form with no error or placeholder image.
     */
    @BindingAdapter({"imageUrl", "roundCorners"})
    public static void loadImageWithCornersNoError(ImageView view, String url, boolean roundCorners) {
        if (!TextUtils.isEmpty(url)) {
            float radius = view.getResources().getDimension(R.dimen.view_corner_radius);
            Picasso.with(view.getContext())
                    .load(url)
                    .fit()
                    .transform(roundCorners ? new RoundedTransformation(radius) : new NullTransformation())
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * This method is not a binding adapter, so code calls it directly; without fit() Picasso keeps
     * the image's own size, and the ImageView's scale type decides how it is shown.
     */
    public static void loadImageNoFit(ImageView view, String url, @DrawableRes int error) {
        if (!TextUtils.isEmpty(url) || error != 0) {
            Picasso.with(view.getContext())
                    .load(TextUtils.isEmpty(url) ? null : url)
                    .error(error)
                    .placeholder(error)
                    .into(view);
        }
    }

    /**
     * resize takes the view's width and height at the moment of the call, so the view should
     * already be laid out; unlike fit(), it does not wait for measurement.
     */
    public static void loadImageResize(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext())
                    .load(url)
                    .resize(view.getWidth(), view.getHeight())
                    .centerCrop()
                    .into(view);
        }
    }

    /**
     * Picasso applies custom transformations after resize and centerCrop, so the blur runs on the
     * already cropped bitmap.
     */
    public static void loadImageResizeWithBlur(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext())
                    .load(url)
                    .resize(view.getWidth(), view.getHeight())
                    .centerCrop()
                    .transform(new BlurTransformation(view.getContext()))
                    .into(view);
        }
    }
}
