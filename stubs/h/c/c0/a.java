package h.c.c0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in under the name the shrinker gave RxJava's Schedulers: c is Schedulers.io().
 */
public final class a {
    public static final Scheduler c = Schedulers.io();
}
