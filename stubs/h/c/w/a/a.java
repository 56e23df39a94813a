package h.c.w.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stand-in under the name the shrinker gave RxAndroid's AndroidSchedulers: a() is mainThread().
 */
public final class a {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
