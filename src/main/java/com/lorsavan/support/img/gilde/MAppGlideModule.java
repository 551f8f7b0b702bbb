/*
 * Configures Glide as the application's AppGlideModule. applyOptions and registerComponents only
 * pass through to the base class, so Glide keeps its default builder settings and registry, while
 * manifest parsing is switched off.
 */
package com.lorsavan.support.img.gilde;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module implementation for the application.
 */
public class MAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context,builder);
    }

    /**
     * Disables Glide's manifest parsing.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false makes Glide skip GlideModule classes declared in manifest metadata.
        return false;
    }

    @Override
    public void registerComponents(Context context,Glide glide,Registry registry) {
        super.registerComponents(context,glide,registry);
    }

}
