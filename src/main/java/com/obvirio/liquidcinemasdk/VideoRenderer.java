/*
 * Drives stereo rendering for the GVR view by delegating drawing to a native renderer identified
 * by nativeHandle. setupScene wraps an external OES texture in a SurfaceTexture whose Surface the
 * video player draws into. Each frame, onNewFrame stores the head transform and triggers
 * renderFrame. onDrawEye then picks per eye what the native side draws: video, black, the menu
 * background or a branch background.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;
import com.google.vr.sdk.base.Viewport;

import javax.microedition.khronos.egl.EGLConfig;

/** GVR 立体渲染器, 通过 JNI 渲染视频.*/
public final class VideoRenderer extends RendererBase implements GvrView.StereoRenderer {
    /** 类名用于日志记录.*/
    private String tag = VideoRenderer.class.getSimpleName();
    /** 更新过程中当前头部的变换.*/
    private HeadTransform headTransform;

    /**
     * 渲染器的构造函数.
     * @param entryActivity 使用此渲染器的活动.
     * @param entryInterface 与活动通信的接口.
     * @param entryHelper 视频辅助对象.
     */
    public VideoRenderer(
            final Activity entryActivity,
            final VideoActivityInterface entryInterface,
            final VideoHelper entryHelper) {
        super(entryActivity, entryInterface, entryHelper);
        // The native handle is created once here and passed to every MainJNI call of this
        // renderer.
        nativeHandle = MainJNI.create();
    }

    @Override
    final void onLoadComplete() {
        activityInterface.updateVolumeBar();
    }

    @Override
    final void onStillReady() {
        ((VideoActivityAbs) activity).gotoMainPageJniInit();
    }

    @Override
    public void onSurfaceCreated(final EGLConfig arg0) {
        initOnGlThread();
    }

    @Override
    final void setupScene() {
        synchronized (mTextureLock) {
            // A texture from an earlier setup is deleted first, so repeated setups do not keep old
            // textures alive; 0 means none exists.
            if (videoTextureId != 0) {
                GLES20.glDeleteTextures(1, new int[] {videoTextureId}, 0);
            }
            try {
                int[] tempTextures = new int[1];
                videoTextureId = 0;
                GLES20.glGenTextures(1, tempTextures, 0);
                videoTextureId = tempTextures[0];
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureId);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES,
                        GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                surfaceTexture = new SurfaceTexture(videoTextureId);
                // New frames on the texture are reported to this renderer as the frame-available
                // listener.
                surfaceTexture.setOnFrameAvailableListener(this);
                surface = new Surface(surfaceTexture);
                // Hands the new Surface to the controller's video player so its output lands in
                // the texture; this needs controller to be non-null.
                controller.getVideoPlayer().setSurface(surface);
                float[] textureMatrix = new float[16];
                // The texture transform matrix is read once here, right after creation, and sent
                // to native code along with the texture id.
                surfaceTexture.getTransformMatrix(textureMatrix);
                MainJNI.setTextureMatrix(nativeHandle, textureMatrix);
                MainJNI.setTextureId(nativeHandle, videoTextureId);
                // Window manager gets the device default screen orientation.
                int deviceOrientation = ((WindowManager) activity
                        .getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRotation();
                MainJNI.setDeviceOrientation(nativeHandle, deviceOrientation);
                MainJNI.setCopyFrameAll(nativeHandle, false);
            } catch (Exception exception) {
                Log.e(tag, "createVideoTexture() error: " + exception.getMessage());
            }
        }
    }

    @Override
    public void onSurfaceChanged(final int maxWidthToUse, final int maxHeightToUse) {
        setMaxSize(maxWidthToUse, maxHeightToUse);
    }

    @Override
    public void onNewFrame(final HeadTransform transform) {
        headTransform = transform;
        renderFrame();
    }

    @Override
    public void onDrawEye(final Eye eye) {
        try {
            // EyeType.MONOCULAR - 1 is 0, GVR's monocular eye type, so a projection (near 0.1, far
            // 1000) is set only for the left and right eyes.
            if (eye.getType() != EyeType.MONOCULAR - 1) {
                MainJNI.setProjectionMatrix(
                        nativeHandle,
                        eye.getPerspective(0.1f, 1000.0f));
            }
            MainJNI.setViewport(
                    nativeHandle,
                    eye.getViewport().x,
                    eye.getViewport().y,
                    eye.getViewport().width,
                    eye.getViewport().height);
            // This is the video path: main page hidden, not a still branch, no message title and
            // videoLoaded false. It draws black until cameraSwitchesReady, then the native scene.
            if (!((VideoActivityAbs) activity).mainPageShown
                    && !controller.isStillBranch
                    && TextUtils.isEmpty(messageTitle)
                    && !videoLoaded) {
                if (!cameraSwitchesReady) {
                    MainJNI.RenderBlack(nativeHandle, eye.getType());
                } else {
                    MainJNI.render(nativeHandle, eye.getType());
                }
            } else {
                // Otherwise, in order: the main page shows the menu texture, or black when its id
                // is 0; videoLoaded shows black with the buffering reticle; any other case, such
                // as a still branch or a message title, shows the branch background.
                if (((VideoActivityAbs) activity).mainPageShown) {
                    if (menuTextureId != 0) {
                        MainJNI.RenderBackground(
                                nativeHandle,
                                eye.getType(),
                                menuTextureId,
                                "",
                                1.0f);
                    } else {
                        MainJNI.RenderBlack(nativeHandle, eye.getType());
                    }
                } else if (videoLoaded) {
                    MainJNI.SetUseBufferingReticle(nativeHandle, true);
                    MainJNI.RenderBlack(nativeHandle, eye.getType());
                } else {
                    MainJNI.RenderBackground(
                            nativeHandle,
                            eye.getType(),
                            branchBackgroundTextureId,
                            "",
                            1.0f);
                }
            }
        } catch (Exception e) {
            Log.e(tag, "onDrawEye() error: " + e.getMessage());
        }
    }

    @Override
    public void onFinishFrame(final Viewport viewport) {
        // Applies the given viewport to both the GL viewport and the scissor box after the eyes
        // are drawn.
        viewport.setGLViewport();
        viewport.setGLScissor();
    }

    @Override
    public void onRendererShutdown() {
        Log.d(tag, "onRendererShutdown");
    }

    /** 空操作.*/
    public static void onNoOp() { }

    @Override
    final void updateMainPage() {
        // Uses the head transform from the latest onNewFrame; it is null until the first frame
        // arrives.
        headTransform.getHeadView(viewMatrix, 0);
        MainJNI.setCameraTransform(nativeHandle, viewMatrix);
    }
}
