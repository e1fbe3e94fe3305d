package taltelin.mlhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): does the host's part under Robolectric. It launches SplashFragment,
 * waits for its images, lets the 800 ms splash pass, follows the app's own flow (the greetings on a
 * first start, left by Skip) to the main screen, and saves a PNG of each screen under target/screens.
 * Not named like a test, so the plain test run skips it: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity activity = Robolectric.buildActivity(SplashFragment.class).setup().get();
        awaitImages(activity, R.id.splashImg, R.id.splashLogo);
        // The first drawing starts the images' 300 ms cross-fade; the second shows them faded in.
        screenshot(activity, "1-splash");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        screenshot(activity, "1-splash");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        activity = next(activity);
        if (activity instanceof Greetings) {
            screenshot(activity, "2-greetings");
            activity.findViewById(R.id.msMiss).performClick();
            activity = next(activity);
        }
        if (!(activity instanceof MainActivity)) throw new AssertionError("main screen not reached: " + activity);
        screenshot(activity, "3-main");
        System.out.println("Main screen reached; screenshots in target/screens");
    }

    /** Waits (up to 5 s) until Glide, loading on its own threads, has set each image. */
    private static void awaitImages(Activity activity, int... ids) {
        for (int id : ids) {
            ImageView image = activity.findViewById(id);
            for (int tries = 0; image.getDrawable() == null && tries < 250; tries++) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /** Starts the activity that the given one asked for, as the host would. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError(from + " started nothing");
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
