package com.obvirio.liquidcinemasdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * What a device does for the player and Robolectric does not: its media player plays every source
 * as a clip of the given length and reports a 1920x960 video once prepared (or none); its display creates
 * the surface of each GLSurfaceView and draws one frame per call of {@link #frame}, and while a
 * media player plays, a decoded frame reaches each SurfaceTexture. Needs the {@link Texture} shadow.
 */
public final class PlayerDevice {
  /**
   * Every MediaPlayer created since the last install, in creation order. One playing player is
   * enough for frame to feed every texture.
   */
  static final List<MediaPlayer> players = new ArrayList<>();
  /**
   * Insertion order, so frame notifies textures in the order their listeners were set. Keyed by
   * the real SurfaceTexture that the shadow wraps.
   */
  static final Map<SurfaceTexture, SurfaceTexture.OnFrameAvailableListener> textures = new LinkedHashMap<>();
  /**
   * Weak keys, so views of finished activities drop out. A present key only means the surface was
   * created once.
   */
  private static final Map<GLSurfaceView, Boolean> surfaces = new WeakHashMap<>();
  /** The size the decoder reports; 0 for a picture it cannot show. */
  static int videoWidth = 1920;
  /** A GL whose calls do nothing and answer 0, false or null. */
  private static final javax.microedition.khronos.opengles.GL10 GL = (javax.microedition.khronos.opengles.GL10)
      java.lang.reflect.Proxy.newProxyInstance(PlayerDevice.class.getClassLoader(), new Class<?>[] {javax.microedition.khronos.opengles.GL10.class},
          (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) false
              : method.getReturnType().isPrimitive() && method.getReturnType() != void.class ? (Object) 0 : null);

  private PlayerDevice() {}

  /**
   * The lists are static and outlive a test, so each install starts them empty. Every source plays
   * as a clip of clipMs: 60000 gives a one-minute clip.
   */
  public static void install(int clipMs) {
    players.clear();
    textures.clear();
    surfaces.clear();
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(clipMs, 0));
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      players.add(player);
      // Posted, because the create listener runs while the player is built, before the code under
      // test can set its size listener. The height is half the width: 1920 gives 960. A width of 0
      // reports no size at all.
      new Handler(Looper.getMainLooper()).post(() -> {
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        if (listener != null && videoWidth > 0) {
          listener.onVideoSizeChanged(player, videoWidth, videoWidth / 2);
        }
      });
    });
  }

  /** One display frame for the GLSurfaceViews shown in the activity's window. */
  public static void frame(Activity activity) {
    for (GLSurfaceView view : glViews(activity.getWindow().getDecorView(), new ArrayList<>())) {
      GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
      if (renderer == null) {
        continue;
      }
      // put returns null only on a view's first frame, so the surface is created and sized once
      // per view. The size is at least 1x1 even before layout.
      if (surfaces.put(view, true) == null) {
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
      }
      boolean playing = false;
      for (MediaPlayer player : players) {
        playing |= shadowOf(player).isReallyPlaying();
      }
      if (playing) {
        // Iterates a copy, because a listener may set or clear frame listeners and change the map
        // during the loop.
        for (Map.Entry<SurfaceTexture, SurfaceTexture.OnFrameAvailableListener> texture : new ArrayList<>(textures.entrySet())) {
          texture.getValue().onFrameAvailable(texture.getKey());
        }
      }
      // Frames are announced before the draw, so this draw already sees the new frame.
      renderer.onDrawFrame(GL);
    }
  }

  private static List<GLSurfaceView> glViews(View view, List<GLSurfaceView> found) {
    // Hidden GLSurfaceViews are left out and get neither surface nor frames. Children are walked
    // depth-first.
    if (view instanceof GLSurfaceView && view.isShown()) {
      found.add((GLSurfaceView) view);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        glViews(((ViewGroup) view).getChildAt(i), found);
      }
    }
    return found;
  }

  /** Keeps the frame listeners of the SurfaceTextures, which the device's decoder tells. */
  @Implements(SurfaceTexture.class)
  public static class Texture {
    @RealObject private SurfaceTexture real;

    @Implementation
    protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
      // A null listener removes the texture, so it gets no further frames.
      if (listener == null) {
        textures.remove(real);
      } else {
        textures.put(real, listener);
      }
    }
  }
}
