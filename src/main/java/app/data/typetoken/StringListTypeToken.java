/*
 * Keeps List<String> in its superclass so Gson sees the element type.
 */
package app.data.typetoken;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListTypeToken extends TypeToken<List<String>> {
}
