/*
 * Glide RequestManager subclass whose builders made through as() are CustomRequestBuilder, so
 * loads started here chain with the custom typed methods. asDrawable, asBitmap and the load
 * overloads reach that builder through the base class and cast the result. Default options given
 * to setRequestOptions are stored as CustomRequestOptions.
 */
package app.ralvomex.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class CustomRequestManager extends RequestManager {

    public CustomRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @NonNull
    @Override
    public CustomRequestBuilder as(@NonNull Class cls) {
        // Each call returns a new builder bound to this manager, so separate loads do not share
        // one builder.
        return new CustomRequestBuilder<>(glide, this, cls, context);
    }

    @NonNull
    @Override
    public CustomRequestBuilder<Drawable> asDrawable() {
        // The cast holds because the base asDrawable builds its result through as(), overridden
        // above.
        return (CustomRequestBuilder) super.asDrawable();
    }

    @NonNull
    @Override
    public  CustomRequestBuilder<Bitmap> asBitmap() {
        return (CustomRequestBuilder) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return asDrawable().load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public CustomRequestBuilder<Drawable> load(@Nullable String string) {
        RequestBuilder builder = asDrawable();
        // CustomRequestBuilder.load(String) returns the builder itself, so the reference from
        // asDrawable is returned after loading.
        builder.load(string);
        return (CustomRequestBuilder) builder;
    }

    @NonNull
    @CheckResult
    public  CustomRequestBuilder<Drawable> loadPath(@Nullable String path) {
        RequestBuilder builder = asDrawable();
        builder.load(path);
        return (CustomRequestBuilder) builder;
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // A plain RequestOptions is copied into a new CustomRequestOptions through applyAny, so
        // both branches store the custom type.
        super.setRequestOptions(toSet instanceof CustomRequestOptions ? (CustomRequestOptions) toSet : new CustomRequestOptions().applyAny(toSet));
    }

}
