package d.a.a.b;

import android.database.Cursor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.room.util.CursorUtil;

/**
 * Stand-in for a holder the shrinker merged library statics into: each member hands on to the
 * real library call.
 */
public final class a {

    public static int v(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static ViewModelProvider T(Fragment fragment) {
        return ViewModelProviders.of(fragment);
    }

    public static ViewModelProvider U(FragmentActivity activity) {
        return ViewModelProviders.of(activity);
    }
}
