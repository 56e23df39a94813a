package h.c.c0;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in under the name the shrinker gave RxJava's Schedulers: c is Schedulers.io().
 */
public final class a {
    public static final Scheduler c = Schedulers.io();
    /** Schedulers.single(). */
    public static final Scheduler a_4 = Schedulers.single();
    /** Schedulers.computation(). */
    public static final Scheduler b_3 = Schedulers.computation();
    /** Schedulers.trampoline(). */
    public static final Scheduler d = Schedulers.trampoline();
}
