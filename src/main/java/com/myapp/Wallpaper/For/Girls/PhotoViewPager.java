/*
 * A ViewPager that remembers the last state handed to onRestoreInstanceState in a package-visible
 * field; nothing here clears it.
 */
package com.myapp.Wallpaper.For.Girls;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The detail screen's pager. pageState holds the state the pager was last restored from, until
 * the screen has selected a page.
 */
public class PhotoViewPager extends ViewPager {

    Parcelable pageState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Kept before the superclass restores, so readers see the exact object the pager was
        // restored from.
        pageState = state;
        super.onRestoreInstanceState(state);
    }
}
