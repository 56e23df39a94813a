/*
 * Glide RequestBuilder subclass whose overrides return CustomRequestBuilder instead of the base
 * type, so option calls chain without casting back. Each override calls the base method and then
 * either casts its result or returns this. The model and options live in inherited state.
 * Instances come from CustomRequestManager.as, which passes the manager, Glide and context into
 * the constructor here. Some added methods, such as applyAny, setDiskCacheStrategy and
 * overrideSize, forward to an existing base option under another name.
 */
package app.ralvomex.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * TranscodeType is the type the finished load delivers, for example Drawable from
 * CustomRequestManager.asDrawable or Bitmap from asBitmap.
 */
public class CustomRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    @Override
    public CustomRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        // The casts in these overrides hold because each base option method returns this builder
        // or, once auto-cloning is on, a clone of it, and cloning keeps the runtime class
        // CustomRequestBuilder.
        return (CustomRequestBuilder) super.transform(transformation);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> transform(Transformation<Bitmap>[] transformations) {
        return (CustomRequestBuilder) super.transform(transformations);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        return (CustomRequestBuilder) super.useAnimationPool(flag);
    }

    /**
     * Ignores the base return value and always returns this builder.
     * Typed twin of H, so chaining needs no cast.
     */
    @Override
    public CustomRequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        super.addListener(listener);
        return this;
    }

    @Override
    public CustomRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> other) {
        // Options that other has set overwrite the same options here, and options it leaves unset
        // keep this builder's values.
        return (CustomRequestBuilder) super.apply(other);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Drawable drawable) {
        // For a Drawable model the base also sets DiskCacheStrategy.NONE, so a later
        // diskCacheStrategy call is needed to cache it on disk.
        return (CustomRequestBuilder) super.load(drawable);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public CustomRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public CustomRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public CustomRequestBuilder<TranscodeType> centerInside() {
        return (CustomRequestBuilder) super.centerInside();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> decode(Class decodeType) {
        return (CustomRequestBuilder) super.decode(decodeType);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (CustomRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (CustomRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> encodeFormat(Bitmap.CompressFormat encodeFormat) {
        return (CustomRequestBuilder) super.encodeFormat(encodeFormat);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> error(int resourceId) {
        return (CustomRequestBuilder) super.error(resourceId);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (CustomRequestBuilder) super.format(format);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (CustomRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalCenterInside() {
        return (CustomRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> optionalFitCenter() {
        return (CustomRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public CustomRequestBuilder<TranscodeType> override(int width, int height) {
        return (CustomRequestBuilder) super.override(width, height);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (CustomRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> priority(Priority priority) {
        return (CustomRequestBuilder) super.priority(priority);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> set(Option option, Object value) {
        return (CustomRequestBuilder) super.set(option, value);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> signature(Key key) {
        return (CustomRequestBuilder) super.signature(key);
    }

    @Override
    public CustomRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // True makes loads bypass the memory cache, while the disk cache still follows
        // diskCacheStrategy.
        return (CustomRequestBuilder) super.skipMemoryCache(skip);
    }

    public CustomRequestBuilder(
            @NonNull Glide glide,
            RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        // Normally called from CustomRequestManager.as, which passes the manager itself as
        // requestManager and the Class token that fixes TranscodeType.
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Same effect as apply, under a name that does not override; CheckResult flags callers that
     * drop the returned builder.
     */
    @CheckResult
    public CustomRequestBuilder<TranscodeType> applyAny(@NonNull BaseRequestOptions<?> other) {
        return (CustomRequestBuilder) super.apply(other);
    }

    @Override
    @CheckResult
    public CustomRequestBuilder<TranscodeType> centerCrop() {
        return (CustomRequestBuilder) super.centerCrop();
    }

    @NonNull
    @Override
    @CheckResult
    public CustomRequestBuilder<TranscodeType> clone() {
        // Returns a separate builder with the same model and options, so one can be changed
        // without affecting the other; the cast holds because cloning keeps the runtime class.
        return (CustomRequestBuilder) super.clone();
    }

    @NonNull
    public CustomRequestBuilder<TranscodeType> setDiskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        // Same as diskCacheStrategy, under a setter-style name.
        return (CustomRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    public CustomRequestBuilder<TranscodeType> setPlaceholderId(int resourceId) {
        return (CustomRequestBuilder) super.error(resourceId);
    }



    @NonNull
    @Override
    public CustomRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // With true, a load that misses every cache fails instead of fetching from the source.
        return (CustomRequestBuilder) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public  CustomRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        // Same as override; the size is in pixels and replaces the target's own measured size.
        return (CustomRequestBuilder)  super.override(width, height);
    }

    @CheckResult
    @NonNull
    public  CustomRequestBuilder<TranscodeType> setTimeout(int timeoutMs) {
        return (CustomRequestBuilder) super.placeholder(timeoutMs);
    }
}
