package h.c.a0.b;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/**
 * Stand-in under the name the shrinker gave RxJava's internal Functions: b is EMPTY_ACTION, d is
 * ON_ERROR_MISSING.
 */
public final class a {
    public static final Action b = Functions.EMPTY_ACTION;

    public static final Consumer<Throwable> d = Functions.ON_ERROR_MISSING;
}
