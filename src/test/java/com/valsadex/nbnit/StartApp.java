package com.valsadex.nbnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.valsadex.nbnit.testing.Campus;
import com.valsadex.nbnit.testing.RealTabHost;
import com.valsadex.nbnit.testing.RealTabSpec;
import com.valsadex.nbnit.ui.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a device would, with Robolectric as the host: the stand-in campus
 * servers, NitApp with its KeepAliveService bound, then the launcher activity; the first screen
 * is saved to target/start.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        Campus.server();
        Campus.bindKeepAlive();
        NitApp app = (NitApp) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work posted to the main thread, so the binder check and the drawing see the
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(NitApp.keepAliveBinder);

        View screen = activity.getWindow().getDecorView();
        // The decor view must be laid out by now; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist; the path is relative to the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
