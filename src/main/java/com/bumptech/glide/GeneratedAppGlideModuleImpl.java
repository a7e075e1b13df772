/*
 * Forwards each of Glide's setup callbacks to one NonoGlideModule that lives as long as this
 * object. It also supplies a request manager factory, so each manager that factory builds is a
 * NonoRequestManager tied to the lifecycle and tree node Glide passes in.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.ixvivel.android.common.imageloader.NonoGlideModule;
import com.ixvivel.android.common.imageloader.NonoRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's module (the build runs no processors):
 * Glide finds this class by name, applies NonoGlideModule's options and hands out
 * NonoRequestManager from Glide.with.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final NonoGlideModule appGlideModule = new NonoGlideModule();

    /**
     * The context is ignored, because the field initializer has already built the module.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // NonoGlideModule decides whether Glide also reads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module class is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call makes a new factory, and each build call on it makes a fresh
        // NonoRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new NonoRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
