package app.ralvomex.wallet;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import g.b.a.q.b;
import g.b.a.q.t;
import g.b.a.u.a;

/**
 * Request options whose option methods return this type.
 */
@SuppressWarnings("initialization")
public final class CustomRequestOptions extends g.b.a.u.f_2 implements Cloneable {

    /**
     * The no-argument constructor lets CustomRequestManager.t wrap plain options through applyAny.
     */
    public CustomRequestOptions() {

    }

    /**
     * Each override casts the base result, so the base must hand back this object or another
     * CustomRequestOptions, or the call throws ClassCastException. This one goes to B with true
     * rather than through super.A.
     */
    @NonNull
    @Override
    public a A(@NonNull t transformation) {
        return (CustomRequestOptions) B(transformation, true);
    }

    @Override
    @SafeVarargs
    @SuppressWarnings({"unchecked"})
    @NonNull
    public final a F(t... transformations) {
        return (CustomRequestOptions) super.F(transformations);
    }


    @NonNull
    @Override
    public a G(boolean flag) {
        return (CustomRequestOptions) super.G(flag);
    }

    @NonNull
    @Override
    public a a(@NonNull a other) {
        return (CustomRequestOptions) super.a(other);
    }

    @NonNull
    @Override
    public a b() {
        return (CustomRequestOptions) super.b();
    }

    @NonNull
    @Override
    public a c() {
        return (CustomRequestOptions) super.c();
    }


    /**
     * Goes through e_5, so clone and e_5 give the same result.
     */
    @Override
    public Object clone()  {
        return (CustomRequestOptions) super.e_5();
    }

    @NonNull
    @Override
    public a d() {
        return (CustomRequestOptions) super.d();
    }

    @NonNull
    @Override
    public a e_5() {
        return (CustomRequestOptions) super.e_5();
    }

    @NonNull
    @Override
    public a f(@NonNull  Class decodeType) {
        return (CustomRequestOptions) super.f(decodeType);
    }

    @NonNull
    @Override
    public a g(@NonNull g.b.a.q.v.k_2 diskCacheStrategy) {
        return (CustomRequestOptions) super.g(diskCacheStrategy);
    }

    @NonNull
    @Override
    public a h(@NonNull g.b.a.q.x.c.l_2 downsampleStrategy) {
        return (CustomRequestOptions) super.h(downsampleStrategy);
    }

    @NonNull
    @Override
    public a i(Bitmap.CompressFormat encodeFormat) {
        return (CustomRequestOptions) super.i(encodeFormat);
    }

    @NonNull
    @Override
    public a j(int placeholderId) {
        return (CustomRequestOptions) super.j(placeholderId);
    }



    @NonNull
    @Override
    public a k(@NonNull b key) {
        return (CustomRequestOptions) super.k(key);
    }

    /**
     * Only sets w and returns this; unlike the other overrides it doesn't call the base method.
     */
    @NonNull
    @Override
    public a n() {
        w = true;
        return this;
    }

    @Override
    public a o(boolean flag) {
        return (CustomRequestOptions) super.o(flag);
    }

    @Override
    public a p() {
        return (CustomRequestOptions) super.p();
    }

    @Override
    public a q() {
        return (CustomRequestOptions) super.q();
    }

    @Override
    public a r() {
        return (CustomRequestOptions) super.r();
    }

    @Override
    public a t(int width, int height) {
        return (CustomRequestOptions) super.t(width, height);
    }

    @Override
    public a u(int timeoutMs) {
        return (CustomRequestOptions) super.u(timeoutMs);
    }

    @Override
    public a v(g.b.a.h_2 priority) {
        return (CustomRequestOptions) super.v(priority);
    }

    @NonNull
    @Override
    public a x(@NonNull g.b.a.q.o_2 option, @NonNull Object value) {
        return (CustomRequestOptions) super.x(option, value);
    }

    @NonNull
    @Override
    public a y(@NonNull g.b.a.q.m_2 options) {
        return (CustomRequestOptions) super.y(options);
    }

    @NonNull
    @Override
    public a z(boolean isCacheable) {
        return (CustomRequestOptions) super.z(isCacheable);
    }

    /**
     * Same as a, but accepts options of any type parameter and is typed to return this class.
     */
    @NonNull
    @CheckResult
    public CustomRequestOptions applyAny(@NonNull a<?> other) {
        return (CustomRequestOptions) super.a(other);
    }
}
