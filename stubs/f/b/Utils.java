package f.b;

import android.view.View;

/**
 * Stand-in under the name AboutFragment_ViewBinding gives ButterKnife's Utils in the shrunk
 * package: a is castView, c is findRequiredViewAsType; findRequiredView keeps its name.
 */
public final class Utils {

    public static <T> T a(View view, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.castView(view, id, who, cls);
    }

    public static View findRequiredView(View source, int id, String who) {
        return butterknife.internal.Utils.findRequiredView(source, id, who);
    }

    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return butterknife.internal.Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
