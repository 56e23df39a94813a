/*
 * A Gson type token subclass that captures the Configs type for reading JSON.
 */
package app.data.typetoken;

import com.melvotor.vthemestore.core.manager.model.Configs;

import com.google.gson.reflect.TypeToken;

public final class ConfigsTypeToken extends TypeToken<Configs> {
}
