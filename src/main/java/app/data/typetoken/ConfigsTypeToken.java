package app.data.typetoken;

import com.melvotor.vthemestore.core.manager.model.Configs;

import g.c.e.d0.a;

/**
 * The subclass keeps Configs recorded as the superclass type argument at runtime.
 */
public final class ConfigsTypeToken extends a<Configs> {
}
