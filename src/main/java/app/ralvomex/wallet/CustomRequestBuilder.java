package app.ralvomex.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.z.z;

import g.b.a.c_2;
import g.b.a.q.b;
import g.b.a.q.t;
import g.b.a.u.a;

/**
 * Builder whose overrides return CustomRequestBuilder; every cast needs the base call to return
 * this builder or another of this class.
 */
public class CustomRequestBuilder<TranscodeType> extends g.b.a.k_2<TranscodeType>
        implements Cloneable {

    @Override
    public a A(t transformation) {
        return (CustomRequestBuilder) B(transformation, true);
    }

    @Override
    public a F(t[] transformations) {
        return (CustomRequestBuilder) super.F(transformations);
    }

    @Override
    public a G(boolean flag) {
        return (CustomRequestBuilder) super.G(flag);
    }

    /**
     * Ignores the base return value and always returns this builder.
     */
    @Override
    public g.b.a.k_2 H(g.b.a.u.e_2 listener) {
        super.H(listener);
        return this;
    }

    @Override
    public g.b.a.k_2 I_2(a other) {
        return (CustomRequestBuilder) super.I_2(other);
    }

    @Override
    public g.b.a.k_2 O(Drawable drawable) {
        I = drawable;
        M = true;
        return (CustomRequestBuilder) I_2(g.b.a.u.f_2.H(g.b.a.q.v.k_2.b));
    }

    @Override
    public g.b.a.k_2 P(Uri uri) {
        I = uri;
        M = true;
        return this;
    }

    @Override
    public g.b.a.k_2 Q(Object model) {
        I = model;
        M = true;
        return this;
    }

    @Override
    public g.b.a.k_2 R(String string) {
        I = string;
        M = true;
        return this;
    }

    /**
     * L is cleared each time new transition options are stored in H.
     */
    @Override
    public g.b.a.k_2 T(g.b.a.m_2 transitionOptions) {
        z.N(transitionOptions, "Argument must not be null");
        H = transitionOptions;
        L = false;
        return this;
    }

    /**
     * Routes to I_2, not super.a, so a and I_2 behave the same here.
     */
    @Override
    public a a(a other) {
        return (CustomRequestBuilder) super.I_2(other);
    }

    @Override
    public a d() {
        return (CustomRequestBuilder) super.d();
    }

    @Override
    public a f(Class decodeType) {
        return (CustomRequestBuilder) super.f(decodeType);
    }

    @Override
    public a g(g.b.a.q.v.k_2 diskCacheStrategy) {
        return (CustomRequestBuilder) super.g(diskCacheStrategy);
    }

    @Override
    public a h(g.b.a.q.x.c.l_2 downsampleStrategy) {
        return (CustomRequestBuilder) super.h(downsampleStrategy);
    }

    @Override
    public a i(Bitmap.CompressFormat encodeFormat) {
        return (CustomRequestBuilder) super.i(encodeFormat);
    }

    @Override
    public a j(int resourceId) {
        return (CustomRequestBuilder) super.j(resourceId);
    }

    @Override
    public a k(b key) {
        return (CustomRequestBuilder) super.k(key);
    }

    @Override
    public a p() {
        return (CustomRequestBuilder) super.p();
    }

    @Override
    public a q() {
        return (CustomRequestBuilder) super.q();
    }

    @Override
    public a r() {
        return (CustomRequestBuilder) super.r();
    }

    @Override
    public a t(int width, int height) {
        return (CustomRequestBuilder) super.t(width, height);
    }

    @Override
    public a u(int timeoutMs) {
        return (CustomRequestBuilder) super.u(timeoutMs);
    }

    @Override
    public a v(g.b.a.h_2 priority) {
        return (CustomRequestBuilder) super.v(priority);
    }

    @Override
    public a x(g.b.a.q.o_2 option, Object value) {
        return (CustomRequestBuilder) super.x(option, value);
    }

    @Override
    public a y(g.b.a.q.m_2 options) {
        return (CustomRequestBuilder) super.y(options);
    }

    @Override
    public a z(boolean isCacheable) {
        return (CustomRequestBuilder) super.z(isCacheable);
    }

    public CustomRequestBuilder(
            @NonNull c_2 glide,
            g.b.a.l_2 requestManager,
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Typed twin of H, so chaining needs no cast.
     */
    public CustomRequestBuilder<TranscodeType> addListener(@Nullable g.b.a.u.e_2<TranscodeType> targetListener) {
        super.H(targetListener);
        return this;
    }

    /**
     * Same as I_2 but accepts options of any type parameter.
     */
    @CheckResult
    public CustomRequestBuilder<TranscodeType> applyAny(@NonNull a<?> other) {
        return (CustomRequestBuilder) super.I_2(other);
    }

    @Override
    @CheckResult
    public CustomRequestBuilder<TranscodeType> c() {
        return (CustomRequestBuilder) super.c();
    }

    @NonNull
    @Override
    @CheckResult
    public CustomRequestBuilder<TranscodeType> clone() {
        return (CustomRequestBuilder) super.clone();
    }

    /**
     * Named typed aliases for g, j, t and u follow; each returns this class.
     */
    @NonNull
    public CustomRequestBuilder<TranscodeType> setDiskCacheStrategy(@NonNull g.b.a.q.v.k_2 diskCacheStrategy) {
        return (CustomRequestBuilder) super.g(diskCacheStrategy);
    }

    @NonNull
    public CustomRequestBuilder<TranscodeType> setPlaceholderId(int resourceId) {
        return (CustomRequestBuilder) super.j(resourceId);
    }



    @NonNull
    @Override
    public CustomRequestBuilder<TranscodeType> o(boolean skipMemoryCache) {
        return (CustomRequestBuilder) super.o(skipMemoryCache);
    }

    @CheckResult
    @NonNull
    public  CustomRequestBuilder<TranscodeType> overrideSize(int width, int height) {
        return (CustomRequestBuilder)  super.t(width, height);
    }

    @CheckResult
    @NonNull
    public  CustomRequestBuilder<TranscodeType> setTimeout(int timeoutMs) {
        return (CustomRequestBuilder) super.u(timeoutMs);
    }

    /**
     * Returns clone(), so e_5 and clone always give the same result.
     */
    @Override
    public a e_5() {
        return clone();
    }
}
