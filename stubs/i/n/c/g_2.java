package i.n.c;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stand-in under the name the shrinker gave Kotlin's Intrinsics: a is areEqual, b is
 * checkNotNullExpressionValue, f throws for the named null parameter (checkNotNullParameter).
 */
public final class g_2 {

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void f(String paramName) {
        Intrinsics.checkNotNullParameter(null, paramName);
    }
}
