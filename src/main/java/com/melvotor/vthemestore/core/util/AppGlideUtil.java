/*
 * Configures the app's Glide image loading. applyOptions sizes the memory, bitmap and disk caches
 * and sets the default request options. registerComponents routes URL loads through an OkHttp
 * client. Glide calls both while it sets itself up, so these settings apply to every request that
 * doesn't override them.
 */
package com.melvotor.vthemestore.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import e.z.z;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import okhttp3.OkHttpClient;

import java.io.InputStream;

public class AppGlideUtil extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Starts from Glide's device-based defaults so the custom sizes scale with the device.
        MemorySizeCalculator.Builder calculatorBuilder =
                new MemorySizeCalculator.Builder(context);
        MemorySizeCalculator calculator = calculatorBuilder.build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // Both sizes are raised by 20 percent and truncated to int; for example, a default of
        // 10,000,000 bytes becomes 12,000,000.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // Internal storage
        int diskCacheSize = 1024 * 1024 * 800; //800MB
        // The disk cache lives in the app's internal cache directory; 1024 * 1024 * 800 =
        // 838,860,800 bytes, which still fits in an int.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));

        // RequestOptions encloses the customization options for a Glide request.
        RequestOptions requestOptions = new RequestOptions()
                // the signature changes once a day, so cached images are refreshed daily
                .signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000)))
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(false);
        // The day index in the signature is computed once, when these options are applied, so a
        // long-running process keeps the same cache key. RESOURCE caches only transformed results,
        // written as PNG. PREFER_RGB_565 favors 2 bytes per pixel over 4.
        builder.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder clientBuilder = z.o1();
        OkHttpClient client = clientBuilder.build();
        // replace swaps out Glide's default GlideUrl-to-InputStream loader, so network images are
        // fetched with this client's settings instead of Glide's built-in HTTP stack.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

}
