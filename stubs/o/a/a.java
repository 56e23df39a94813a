package o.a;

import timber.log.Timber;

/**
 * Stand-in under the name the shrinker gave Timber: each called member hands on to
 * timber.log.Timber (field d is its tree of souls).
 */
public final class a {
    public static final Tree d = new Tree();

    public static void a(String message, Object... args) {
        Timber.d(message, args);
    }

    public static final class Tree {
        public void a(String message, Object... args) {
            Timber.d(message, args);
        }

        public void b(String message, Object... args) {
            Timber.e(message, args);
        }

        public void d(String message, Object... args) {
            Timber.i(message, args);
        }
    }
}
