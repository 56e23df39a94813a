package com.melvotor.vthemestore.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import e.z.z;

import g.b.a.Glide;
import g.b.a.GlideBuilder;
import g.b.a.Registry;
import g.b.a.e_2;
import g.b.a.p.a.OkHttpUrlLoader;
import g.b.a.q.DecodeFormat;
import g.b.a.q.v.DiskCacheStrategy;
import g.b.a.q.v.c0.LruBitmapPool;
import g.b.a.q.v.d0.InternalCacheDiskCacheFactory;
import g.b.a.q.v.d0.LruResourceCache;
import g.b.a.q.v.d0.MemorySizeCalculator;
import g.b.a.q.w.GlideUrl;
import g.b.a.s.AppGlideModule;
import g.b.a.u.RequestOptions;
import g.b.a.v.ObjectKey;

import j.OkHttpClient;

import java.io.InputStream;

public class AppGlideUtil extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator.Builder calculatorBuilder =
                new MemorySizeCalculator.Builder(context);
        MemorySizeCalculator calculator = new MemorySizeCalculator(calculatorBuilder);
        int defaultMemoryCacheSize = calculator.b;
        int defaultBitmapPoolSize = calculator.a_4;

        // Both caches get 20% more than the computed defaults. For example, a 10 MB default
        // becomes 12 MB; the int cast drops any fraction.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        builder.e = new LruResourceCache(customMemoryCacheSize);
        builder.c = new LruBitmapPool(customBitmapPoolSize);

        // Internal storage
        int diskCacheSize = 1024 * 1024 * 800; //800MB
        // 1024 * 1024 * 800 = 838,860,800 bytes, which fits in an int. Sizes above about 2047 MB
        // would overflow.
        builder.h = new InternalCacheDiskCacheFactory(context, diskCacheSize);

        // RequestOptions encloses the customization options for a Glide request.
        RequestOptions requestOptions = new RequestOptions()
                // the signature changes once a day, so cached images are refreshed daily
                .signature(new ObjectKey(System.currentTimeMillis() / (24 * 60 * 60 * 1000)))
                .encodeFormat(Bitmap.CompressFormat.PNG)
                .diskCacheStrategy(DiskCacheStrategy.d)
                .format(DecodeFormat.PREFER_RGB_565)
                .z(false);
        // The day key inside the signature is computed once, when this method runs, so a process
        // keeps the day it started on.
        e_2 optionsFactory = new e_2(builder, requestOptions);
        z.N(optionsFactory, "Argument must not be null");
        builder.l = optionsFactory;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder clientBuilder = z.o1();
        OkHttpClient client = new OkHttpClient(clientBuilder);
        // GlideUrl loads are fetched as InputStreams through this OkHttp client.
        registry.i(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

}
