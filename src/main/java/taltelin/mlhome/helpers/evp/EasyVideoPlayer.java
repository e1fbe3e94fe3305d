package taltelin.mlhome.helpers.evp;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * A plain video view: a TextureView inside a FrameLayout, fed by a MediaPlayer. setSource prepares
 * the video at once; the picture goes to the TextureView as soon as its surface exists. A tap
 * pauses or resumes playback unless the controls are disabled.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private boolean loop = false;
    private boolean autoPlay = false;
    private boolean prepared = false;
    private boolean controlsDisabled = false;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (controlsDisabled || player == null || !prepared) return;
            if (player.isPlaying()) player.pause();
            else player.start();
        });
    }

    /**
     * Plays the video at uri (an android.resource:// address of a raw video), replacing the
     * previous one.
     */
    public void setSource(Uri uri) throws IOException {
        release();
        player = new MediaPlayer();
        player.setLooping(loop);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (autoPlay) mp.start();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> fitVideo(width, height));
        player.setDataSource(getContext(), uri);
        if (surface != null) player.setSurface(surface);
        player.prepareAsync();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) player.setLooping(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && prepared && !player.isPlaying()) player.start();
    }

    /**
     * Taps no longer pause or resume the video.
     */
    public void disableControls() {
        controlsDisabled = true;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Sizes the TextureView to the largest rectangle of the video's proportions that fits.
     */
    private void fitVideo(int videoWidth, int videoHeight) {
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) return;
        int w = getWidth();
        int h = w * videoHeight / videoWidth;
        if (h > getHeight()) {
            h = getHeight();
            w = h * videoWidth / videoHeight;
        }
        textureView.setLayoutParams(new LayoutParams(w, h, Gravity.CENTER));
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
