package app.ralvomex.wallet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import g.b.a.c_2;

public class CustomRequestManager extends g.b.a.l_2 {

    public CustomRequestManager(@NonNull c_2 glide, @NonNull g.b.a.r.h_2 lifecycle, @NonNull g.b.a.r.m_2 requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @NonNull
    @Override
    public g.b.a.k_2 e(@NonNull Class cls) {
        // Every builder made here is a CustomRequestBuilder; the casts below rely on n and the
        // other loaders creating builders through e.
        return new CustomRequestBuilder<>(d, this, cls, e_4);
    }

    @NonNull
    @Override
    public g.b.a.k_2 n() {
        return (CustomRequestBuilder) super.n();
    }

    @NonNull
    @Override
    public  CustomRequestBuilder<Bitmap> m() {
        // Bitmap builder with l_2.o applied on top.
        return (CustomRequestBuilder) e(Bitmap.class).I_2(g.b.a.l_2.o);
    }

    @NonNull
    @CheckResult
    @Override
    public g.b.a.k_2 p(@Nullable Drawable drawable) {
        return (CustomRequestBuilder) n().O(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public g.b.a.k_2 q(@Nullable String string) {
        g.b.a.k_2 builder = n();
        builder.R(string);
        return (CustomRequestBuilder) builder;
    }

    /**
     * Same as q, but typed as a Drawable builder.
     */
    @NonNull
    @CheckResult
    public  CustomRequestBuilder<Drawable> loadPath(@Nullable String path) {
        g.b.a.k_2 builder = n();
        builder.R(path);
        return (CustomRequestBuilder) builder;
    }

    @Override
    public void t(@NonNull g.b.a.u.f_2 toSet) {
        // Stored options are always CustomRequestOptions; any other options are first copied into
        // a new instance.
        super.t(toSet instanceof CustomRequestOptions ? (CustomRequestOptions) toSet : new CustomRequestOptions().applyAny(toSet));
    }

}
