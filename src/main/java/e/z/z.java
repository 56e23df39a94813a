package e.z;

import app.data.typetoken.StringListTypeToken;

import com.google.gson.Gson;

import java.util.List;

/**
 * The app's own static helpers, under the name the shrinker merged them into.
 */
public final class z {

    /**
     * Room type converter of the imagesUrl column: its JSON text back to the list of URLs.
     */
    public static List<String> b1(String json) {
        return new Gson().fromJson(json, new StringListTypeToken().getType());
    }
}
