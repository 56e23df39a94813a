package d.a.a.b;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Stand-in for a holder the shrinker merged library statics into: each member hands on to the
 * real library call.
 */
public final class a {

    public static int v(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
