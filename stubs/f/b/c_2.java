package f.b;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Stand-in under the name the shrinker gave ButterKnife's Utils (the view lookups of the
 * _ViewBinding classes): a is castView, b is findRequiredView, c is findRequiredViewAsType.
 */
public final class c_2 {

    public static <T> T a(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static View b(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
