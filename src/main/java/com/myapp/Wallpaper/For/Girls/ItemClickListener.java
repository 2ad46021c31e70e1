/*
 * One abstract method, so an anonymous class or a lambda can serve as the listener.
 */
package com.myapp.Wallpaper.For.Girls;

/**
 * Receives the adapter position of a tapped list or grid item.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
