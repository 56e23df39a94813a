/*
 * RequestOptions subclass whose overrides return CustomRequestOptions, so option calls chain
 * without casting and CustomRequestManager can keep its defaults in this type. Each override calls
 * the base method and casts the result or returns this. The cast holds because the base returns
 * the same object or, after autoClone, a clone, which keeps the runtime class. applyAny copies
 * another options object into this one.
 */
package app.ralvomex.wallet;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose option methods return this type.
 */
@SuppressWarnings("initialization")
public final class CustomRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Starts with the default RequestOptions values; CustomRequestManager.setRequestOptions fills
     * a fresh instance through applyAny.
     */
    public CustomRequestOptions() {

    }

    @NonNull
    @Override
    public CustomRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (CustomRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @SuppressWarnings({"unchecked"})
    @NonNull
    public final CustomRequestOptions transform(Transformation<Bitmap>... transformations) {
        // Java allows @SafeVarargs only on final, static or private methods, which is why this
        // override is final.
        return (CustomRequestOptions) super.transform(transformations);
    }


    @NonNull
    @Override
    public CustomRequestOptions useAnimationPool(boolean flag) {
        return (CustomRequestOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @Override
    public CustomRequestOptions apply(@NonNull BaseRequestOptions<?> other) {
        // Options set on other replace the same options here; options other leaves unset keep
        // their current values.
        return (CustomRequestOptions) super.apply(other);
    }

    @NonNull
    @Override
    public CustomRequestOptions autoClone() {
        // Locks the options and turns on auto-cloning, so later option calls return changed copies
        // and leave this object as it is.
        return (CustomRequestOptions) super.autoClone();
    }

    @NonNull
    @Override
    public CustomRequestOptions centerCrop() {
        return (CustomRequestOptions) super.centerCrop();
    }


    @Override
    public CustomRequestOptions clone()  {
        // The copy is unlocked, so it can be changed even when this object is locked.
        return (CustomRequestOptions) super.clone();
    }

    @NonNull
    @Override
    public CustomRequestOptions centerInside() {
        return (CustomRequestOptions) super.centerInside();
    }

    @NonNull
    @Override
    public CustomRequestOptions decode(@NonNull  Class decodeType) {
        return (CustomRequestOptions) super.decode(decodeType);
    }

    @NonNull
    @Override
    public CustomRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    public CustomRequestOptions downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (CustomRequestOptions) super.downsample(downsampleStrategy);
    }

    @NonNull
    @Override
    public CustomRequestOptions encodeFormat(Bitmap.CompressFormat encodeFormat) {
        return (CustomRequestOptions) super.encodeFormat(encodeFormat);
    }

    @NonNull
    @Override
    public CustomRequestOptions error(int resourceId) {
        // Drawable resource id shown when the load fails.
        return (CustomRequestOptions) super.error(resourceId);
    }



    @NonNull
    @Override
    public CustomRequestOptions format(@NonNull DecodeFormat format) {
        return (CustomRequestOptions) super.format(format);
    }

    @NonNull
    @Override
    public CustomRequestOptions lock() {
        super.lock();
        // After lock, further option calls fail unless auto-cloning was turned on; the same object
        // is returned.
        return this;
    }

    @Override
    public CustomRequestOptions onlyRetrieveFromCache(boolean flag) {
        // True makes a load that misses the caches fail rather than fetch from the source.
        return (CustomRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public CustomRequestOptions optionalCenterCrop() {
        return (CustomRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public CustomRequestOptions optionalCenterInside() {
        return (CustomRequestOptions) super.optionalCenterInside();
    }

    @Override
    public CustomRequestOptions optionalFitCenter() {
        return (CustomRequestOptions) super.optionalFitCenter();
    }

    @Override
    public CustomRequestOptions override(int width, int height) {
        return (CustomRequestOptions) super.override(width, height);
    }

    @Override
    public CustomRequestOptions placeholder(int resourceId) {
        return (CustomRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public CustomRequestOptions priority(Priority priority) {
        return (CustomRequestOptions) super.priority(priority);
    }

    @NonNull
    @Override
    public CustomRequestOptions set(@NonNull Option option, @NonNull Object value) {
        return (CustomRequestOptions) super.set(option, value);
    }

    @NonNull
    @Override
    public CustomRequestOptions signature(@NonNull Key key) {
        return (CustomRequestOptions) super.signature(key);
    }

    @NonNull
    @Override
    public CustomRequestOptions skipMemoryCache(boolean skip) {
        return (CustomRequestOptions) super.skipMemoryCache(skip);
    }

    @NonNull
    @CheckResult
    public CustomRequestOptions applyAny(@NonNull BaseRequestOptions<?> other) {
        // Same as apply, under a name that does not override;
        // CustomRequestManager.setRequestOptions uses it to copy a plain RequestOptions.
        return (CustomRequestOptions) super.apply(other);
    }
}
