package app.data.typetoken;

import g.c.e.d0.a;

import java.util.List;

/**
 * The subclass keeps List<String> recorded as the superclass type argument at runtime.
 */
public final class StringListTypeToken extends a<List<String>> {
}
