/*
 * Shows the splash image and logo, each faded in by Glide, and opens the main screen 800 ms later
 * through a Handler-posted Runnable. onStop cancels the pending launch and onRestart posts it
 * again with a full delay, so the main screen opens only while the splash is on screen.
 */
package taltelin.mlhome;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public class SplashFragment extends AppCompatActivity{
    /**
     * Created on the main thread, so the posted Launcher runs there and can start an activity.
     */
    private final Handler mHandler = new Handler();
    /**
     * A single instance is kept so removeCallbacks in onStop can find and cancel the exact
     * Runnable that was posted.
     */
    private final Launcher mLauncher = new Launcher();
    ImageView splashImg, splashLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_fragment);
        splashImg = findViewById(R.id.splashImg);
        splashLogo = findViewById(R.id.splashLogo);
        // Cross-fade is enabled so the placeholder fades out as the image fades in, instead of the
        // image drawing over it.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        Glide.with(this).load(R.drawable.splash_img)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(splashImg);
        Glide.with(this).load(R.drawable.splash_logo)
                .transition(DrawableTransitionOptions.withCrossFade(factory))
                .into(splashLogo);
        mHandler.postDelayed(mLauncher, 800);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on the splash after leaving it: the delay starts again.
        mHandler.postDelayed(mLauncher, 800);
    }


    @Override
    protected void onStop() {

        // Remove callback
        mHandler.removeCallbacks(mLauncher);
        // Leaving the splash before the delay runs holds the launch until onRestart.
        super.onStop();
    }

    // Start main activity
    private void launch() {
        // Skips the launch if the splash is already closing, so the main screen is not started
        // from an activity being torn down.
        if (!isFinishing()) {
            MainActivity.Start(this);
            // Close splash activity
            finish();
        }
    }

    /**
     * Runnable to start main activity
     */
    private class Launcher implements Runnable {

        @Override
        public void run() {
            launch();
        }
    }

}
