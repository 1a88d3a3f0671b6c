/*
 * Declares the Java side of a native engine as static native methods, so the class itself holds no
 * state. create returns a long that identifies one native instance, and every other method takes
 * that value as its first argument, mainPtr. Several instances can therefore exist side by side,
 * as long as each caller keeps and passes its own handle. Values cross the boundary as primitives,
 * primitive arrays, strings, event objects from the events package and a texture list, and results
 * come back the same way. Calling any method before the library that implements it is loaded into
 * the process throws UnsatisfiedLinkError.
 */
package com.obvirio.liquidcinemasdk;

import com.obvirio.liquidcinemasdk.events.CameraSwitch;
import com.obvirio.liquidcinemasdk.events.CameraTween;
import com.obvirio.liquidcinemasdk.events.Fade;
import com.obvirio.liquidcinemasdk.events.HitBox;
import com.obvirio.liquidcinemasdk.events.Overlay;
import com.obvirio.liquidcinemasdk.events.SubtitleItem;
import com.obvirio.liquidcinemasdk.events.Text;
import com.obvirio.liquidcinemasdk.events.VideoInfo;

import java.util.ArrayList;

/**
 * Being final, the class cannot be subclassed, and no member needs an instance of it, so it serves
 * only as a namespace for the native entry points.
 */
public final class MainJNI {

    /**
     * The returned long is opaque to Java. Keep it and pass it back unchanged, because nothing on
     * the Java side can check whether a value given as mainPtr really came from create.
     */
    public static native long create();
    /**
     * Counterpart of create. Its int result is the only feedback Java gets about teardown, and its
     * meaning is set by the native implementation.
     */
    public static native int destroy(long mainPtr);

    public static native void resetDragCamera(long mainPtr);
    public static native void setDeviceOrientation(long mainPtr, int orientation);
    /**
     * Matrices travel as plain float arrays. Java enforces no length or element layout here, so
     * the size the native side reads is not checked at this boundary.
     */
    public static native void setCameraTransform(long mainPtr, float[] m);
    public static native void setControllerTransform(long mainPtr, float[] m);
    public static native void setProjectionMatrix(long mainPtr, float[] m);
    public static native void dragCamera(long mainPtr, float dx, float dy);
    /**
     * Init, destroy, create and the getters further down are the only entry points that return a
     * value. Every other call is fire-and-forget from Java's point of view.
     */
    public static native int Init(long mainPtr, int width, int height);
    public static native void setViewport(long mainPtr, int x, int y, int width, int height);
    public static native void setScreenSize(long mainPtr, int width, int height);
    public static native void play(long mainPtr);
    public static native void pause(long mainPtr);
    public static native void reset(long mainPtr, boolean forever);
    public static native void setMovieSize(long mainPtr, int width, int height);
    public static native void setMovieFPS(long mainPtr, float fps);
    public static native void setXMLFPS(long mainPtr, float fps);
    public static native void clear(long mainPtr, boolean forever);
    /**
     * Timeline events such as tweens, camera switches, texts, subtitles, overlays, hit boxes and
     * fades are handed over one object per call. Loading a full set therefore means calling the
     * matching add method once for each item.
     */
    public static native void addTween(long mainPtr, CameraTween tween);
    public static native void addCameraSwitch(long mainPtr, CameraSwitch cameraSwitch);
    /**
     * Generics are erased at runtime, so the native side receives a raw ArrayList. Nothing at this
     * boundary guarantees that its elements are TextureInterface instances.
     */
    public static native void AddTextures(long mainPtr, ArrayList<TextureInterface> textures);
    public static native void SetCamera(long mainPtr, float x, float y, int time);
    /**
     * GetHRot and GetVRot return plain floats. Their units and range are decided by the native
     * side, and the same float pair appears as hRot and vRot in nativeExecuteForcePerspective.
     */
    public static native float GetHRot(long mainPtr);
    public static native float GetVRot(long mainPtr);
    public static native int GetBranchEvent(long mainPtr);
    public static native void StartBranchingFade(long mainPtr, boolean fadeout);
    public static native void BranchingFadeOn(long mainPtr);
    public static native void CancelBranchEvent(long mainPtr);
    public static native void addText(long mainPtr, Text text);
    public static native void addSubTitle(long mainPtr, SubtitleItem subtitleItem);
    public static native void addOverlay(long mainPtr, Overlay overlay);
    public static native void setSubtitle(long mainPtr, float scale, float scale2, float off);
    public static native void setSubtitleVR(long mainPtr, float fov, float dis, float height, float aspect);
    public static native void setSubtitleFlatVR(long mainPtr, float fov, float dis, float height, float aspect);
    public static native void subtitleEnable(long mainPtr, boolean enable);
    /**
     * The font position is passed as an int array, so its length and the meaning of each slot are
     * left to the native implementation.
     */
    public static native void setFont(long mainPtr, String fontName, int[] position);
    public static native void render(long mainPtr, int eye);
    public static native void setTextureId(long mainPtr, int texid);
    public static native void setTextureMatrix(long mainPtr, float[] m);
    public static native void setCopyFrameAll(long mainPtr, boolean copyall);
    public static native void SetPlaying(long mainPtr, boolean playing);
    public static native void SetAuthorMode(long mainPtr, boolean author);
    public static native void SetUseBufferingReticle(long mainPtr, boolean use);
    public static native void SetUseContoller(long mainPtr, boolean use);
    public static native void RenderBlack(long mainPtr, int mode);
    public static native void RenderBackground(long mainPtr, int width, int height, String mainFont, float fontSize);
    public static native void nativeSetVideoInfo(long mainPtr, int videoId, VideoInfo info);
    public static native void nativeSetVideoInfoFinished(long mainPtr);
    public static native void nativeclearVideos(long mainPtr);
    public static native void nativeSetVideoFileSize(long mainPtr, int ProjectId, String filesize);
    public static native void nativeSetVRMenuTitleTexture(long mainPtr, int texId, int width, int height, float relativeSize, float aspectRatio);
    public static native void nativeSetCurrentVideoPlayTime(long mainPtr, int playtime);
    public static native void nativeScreenTapPressed(long mainPtr, float x, float y);
    public static native void nativeSkipCameraSwitch(long mainPtr, boolean skip);
    public static native void SetForcePerspectiveOnSeek(long mainPtr, boolean force);
    public static native void nativeSkipEvents(long mainPtr, boolean skip);
    public static native void nativeGotoMainPage(long mainPtr);
    public static native void nativeEnableVRTimeline(long mainPtr);
    public static native void SetIsVR(long mainPtr, boolean val);
    public static native void SetStillMenu(long mainPtr, boolean val);
    public static native void nativeSetOldScaling(long mainPtr, boolean val);
    public static native void nativeExecuteForcePerspective(long mainPtr, float hRot, float vRot, boolean fast, boolean cancelAll, int time);
    public static native void DoForcePerspective(long mainPtr);
    public static native void SetShowNavigation(long mainPtr, boolean showNav);
    public static native void SetUseTimecode(long mainPtr, boolean first);
    /**
     * Each heatmap getter returns raw bytes rather than a String. Converting them to text, and
     * choosing the character encoding for that, is left to the caller.
     */
    public static native byte[] HeatmapGetTimeString(long mainPtr);
    public static native byte[] HeatmapGetHRotString(long mainPtr);
    public static native byte[] HeatmapGetVRotString(long mainPtr);
    public static native byte[] HeatmapGetIsVRString(long mainPtr);
    public static native byte[] HeatmapGetCountString(long mainPtr);
    public static native void SetMovieLoaded(long mainPtr, boolean loaded);
    public static native void nativeDownloadStatus(long mainPtr, int projectId, int success, int error);
    public static native void SetMovieName(long mainPtr, String movieName);
    public static native void SetNextMovieTitle(long mainPtr, String nextName);
    /**
     * The current position, a seek flag and an edit interval all arrive in this single call, so
     * the native instance receives time only when the caller pushes it.
     */
    public static native void Update(long mainPtr, int current, boolean seek, int timeCodeEditInterval);
    public static native void nativeOnSystemVolumeChange(long mainPtr, float volume);
    public static native void SetVolume(long mainPtr, float volume);
    public static native float GetVolume(long mainPtr);
    public static native float GetSeekValue(long mainPtr);
    public static native void addHitBox(long mainPtr, HitBox hitBox);
    public static native void SetIsBranching(long mainPtr, boolean first);
    public static native void ShowHitBox(long mainPtr, boolean show, boolean first);
    public static native int GetDialogClicked(long mainPtr);
    public static native int GetMenuState(long mainPtr);
    public static native void nativeOnRecenterHeadTracker(long mainPtr);
    public static native void ShowMessageBox(long mainPtr, String title, String message, String button);
    public static native void nativeShowNextPage(long mainPtr);
    public static native void nativeShowPreviousPage(long mainPtr);
    /**
     * The array length is not part of the signature, so a caller should check it before indexing
     * rather than assume a fixed matrix size.
     */
    public static native float[] GetViewMatrix(long mainPtr);
    public static native void ShowSixgridMenuEmptyMessage(long mainPtr,String message);
    public static native void HideSixgridMenuEmptyMessage(long mainPtr);
    public static native void HeatmapStart(long mainPtr);
    public static native void HeatmapStop(long mainPtr);
    public static native void HeatmapSetInterval(long mainPtr, float time);
    public static native void ShowNextMovie(long mainPtr, boolean first);
    public static native void addFade(long mainPtr, Fade fade);
    public static native void SetMovieDuration(long mainPtr, int milliseconds);
}
