/*
 * Loads bundled photos from the app's assets through Glide and remembers each delivered drawable
 * per loader, keyed by asset path. load answers at once from that map, or returns null and later
 * hands the drawable to the ImageTarget. getInstance gives one shared loader, while create gives
 * an independent one with its own map.
 */
package com.myapp.Wallpaper.For.Girls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads bundled photos (asset paths) through Glide, which decodes and caches them, and keeps the
 * drawables it has delivered so a later request for the same photo is answered at once.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private ImageLoader(Context context) {
        // The application context is kept so that a loader held in the static field never keeps a
        // screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The loader shared by the whole app.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // Whichever context arrives first is used; only its application context is kept, so
            // later callers' contexts do not matter.
            instance = create(context);
        }
        return instance;
    }

    /**
     * A loader of its own, for a screen that keeps its photos apart from the shared loader.
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Returns the drawable already held for the asset, or null after starting its load; the loaded
     * drawable is then handed to the target.
     */
    public BitmapDrawable load(final String assetPath, final ImageTarget target) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // Stored before delivery, so any later load for the same path returns this
                // drawable synchronously.
                drawables.put(assetPath, loaded);
                target.onImageLoaded(loaded);
            }
        });
        return null;
    }
}
