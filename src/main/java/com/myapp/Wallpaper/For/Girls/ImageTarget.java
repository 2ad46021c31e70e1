/*
 * Callers tag the view with the resource before loading; onImageLoaded applies the drawable only
 * while the tag still matches.
 */
package com.myapp.Wallpaper.For.Girls;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where ImageLoader delivers a photo: an ImageView tagged with the resource it waits for. A view
 * that has been rebound to another resource in the meantime keeps its new one.
 */
public class ImageTarget {

    private final ImageView view;
    private final String resource;

    public ImageTarget(ImageView view, String resource) {
        this.view = view;
        this.resource = resource;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        if (resource.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so any further delivery for the same
            // resource is ignored.
            view.setTag(null);
        }
    }
}
