/*
 * Base for the app's screens. onCreate lays the detail style over the theme when isDetailActivity
 * says so, builds the content through the subclass's setContentView, shows Up only when
 * isParentReachable is true, then posts onDelayedAdLoad to the main looper. Up clicks go through
 * NavigationHelper, which resolves the first parent class from getParentClassNamesArray and
 * restarts it with CLEAR_TOP before finishing this screen. The action bar is read only after
 * setContentView, and every action-bar step is skipped when isToolbarEnabled is false or no action
 * bar exists.
 */
package com.myapp.Wallpaper.For.Girls;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the subclass's content, sets up the action bar with its
 * title and Up, applies the detail style to detail screens and calls onDelayedAdLoad once the
 * screen has started.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * One helper per screen; it holds no state, so sharing or re-creating it changes nothing.
     */
    private final NavigationHelper navigationHelper = new NavigationHelper();

    /**
     * Finds a screen's parent among the classes named by its getParentClassNamesArray.
     */
    public static class NavigationHelper {

        /**
         * The first named class other than the activity's own, or null when there is none.
         */
        Class<?> findParentClass(AndromoActivity activity) {
            // Names are tried in array order. The screen's own name is skipped so it never
            // navigates to itself, and a name that fails to load is passed over. With {"a.Detail",
            // "a.Index"} on a.Detail the result is a.Index; an empty array gives null.
            for (String name : activity.getParentClassNamesArray()) {
                if (!name.equals(activity.getClass().getName())) {
                    try {
                        return Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        // not a screen of this app
                    }
                }
            }
            return null;
        }

        public boolean isParentReachable(AndromoActivity activity, String style) {
            return findParentClass(activity) != null;
        }

        /**
         * Returns to the parent screen, reusing it when it is on the back stack.
         */
        public boolean navigateUp(AndromoActivity activity) {
            Class<?> parentClass = findParentClass(activity);
            if (parentClass == null) {
                return false;
            }
            Intent intent = new Intent(activity, parentClass);
            // CLEAR_TOP removes the screens above an existing parent instance instead of stacking
            // a new copy; finish() then closes this one too.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Calls setContentView(int) with the screen's layout.
     */
    protected abstract void setContentView();

    /**
     * The style laid over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView, so the overridden attributes are
            // in the theme when the window and views are built.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // Posting defers the call until the main-thread message running onCreate has finished, so
        // it never runs inside onCreate itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /**
     * Called once after the screen has started, for loading ads late.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // navigateUp runs only for the home item; when it finds no parent, the click falls through
        // to the superclass.
        if (item.getItemId() == android.R.id.home && navigationHelper.navigateUp(this)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setTitle(titleResId);
        }
    }
}
