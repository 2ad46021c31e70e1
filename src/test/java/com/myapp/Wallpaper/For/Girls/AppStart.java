/*
 * Starts the app the way the launcher would. It reads the launch intent from the package manager,
 * builds and sets up that activity under Robolectric, and waits for loads to settle. It then
 * prints the action-bar title and the RecyclerView child count, and draws the decor view into a
 * PNG. NATIVE graphics mode is what makes the drawn bitmap hold real pixels.
 */
package com.myapp.Wallpaper.For.Girls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=AppStart): launches the activity the
 * manifest marks MAIN/LAUNCHER, prints its title and thumbnail count and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Thirty rounds of idle plus 100 ms give background photo loads about three seconds to
        // finish.
        for (int i = 0; i < 30; i++) {
            TestSupport.idle();
            Thread.sleep(100);
        }
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + recycler.getChildCount());

        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
    }
}
