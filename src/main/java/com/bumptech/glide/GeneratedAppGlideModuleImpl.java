/*
 * Every setup callback Glide makes forwards to the one AppGlideUtil built in the constructor. So
 * that object alone decides the builder options, the registered components and manifest parsing.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ralvomex.wallet.CustomRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.melvotor.vthemestore.core.util.AppGlideUtil;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide's annotation processor writes for the app: Glide finds it by this name, applies
 * AppGlideUtil's options and components, and makes every request manager a CustomRequestManager
 * (the app's typed request API).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideUtil appGlideModule;

    /**
     * Glide builds this class by reflection with a Context argument, so this constructor signature
     * must stay.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new AppGlideUtil();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no manifest module is filtered out when manifest parsing is on.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // CustomRequestManager's constructor must take the factory's Glide, Lifecycle,
        // RequestManagerTreeNode and Context arguments.
        return CustomRequestManager::new;
    }
}
