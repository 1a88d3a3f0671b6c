/*
 * Stand-in for the native library "videorenderer" (the VR video renderer behind MainJNI and
 * VideoActivityAbs.nativeSetEnv), which no registry serves. It draws nothing: it keeps the state
 * the Java code reads back (camera angles, volume, menu state, view matrix, play time) and answers
 * "nothing happened" where the Java code polls (no branch event, no dialog click: -1). Between
 * HeatmapStart and HeatmapStop it records the heatmap as a renderer does: at each interval of
 * movie time (the frame given to Update, at the movie's frame rate) one line each of time, camera
 * angles, count and VR mode. create() hands out a real, non-zero handle that destroy() frees.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define HEATMAP_SIZE 16384

typedef struct {
    float hRot;
    float vRot;
    float volume;
    int menuState;
    int playTimeMs;
    float viewMatrix[16];
    float fps;
    int isVR;
    int heatmapOn;
    float heatmapInterval;
    float heatmapNext;
    char heatmap[5][HEATMAP_SIZE]; /* time, hRot, vRot, count, isVR */
} Renderer;

static void heatmap_add(Renderer *r, int column, float value, int decimals) {
    size_t used = strlen(r->heatmap[column]);
    if (used + 32 < HEATMAP_SIZE) {
        snprintf(r->heatmap[column] + used, HEATMAP_SIZE - used, "%.*f\n", decimals, value);
    }
}

static jbyteArray heatmap_get(JNIEnv *env, jlong mainPtr, int column) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    jsize length = r ? (jsize) strlen(r->heatmap[column]) : 0;
    jbyteArray bytes = (*env)->NewByteArray(env, length);
    if (length > 0) {
        (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) r->heatmap[column]);
    }
    return bytes;
}

static void set_identity(float *m) {
    int i;
    for (i = 0; i < 16; i++) {
        m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
    }
}

JNIEXPORT jlong JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_create(JNIEnv *env, jclass clazz) {
    Renderer *r = (Renderer *) calloc(1, sizeof(Renderer));
    if (r == NULL) {
        return 0;
    }
    set_identity(r->viewMatrix);
    r->volume = 1.0f;
    r->fps = 30.0f;
    r->heatmapInterval = 1.0f;
    return (jlong) (intptr_t) r;
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_destroy(JNIEnv *env, jclass clazz, jlong mainPtr) {
    free((Renderer *) (intptr_t) mainPtr);
    return 0;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_resetDragCamera(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->hRot = 0.0f;
        r->vRot = 0.0f;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setDeviceOrientation(JNIEnv *env, jclass clazz, jlong mainPtr, jint orientation) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setCameraTransform(JNIEnv *env, jclass clazz, jlong mainPtr, jfloatArray m) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r && m != NULL && (*env)->GetArrayLength(env, m) >= 16) {
        (*env)->GetFloatArrayRegion(env, m, 0, 16, r->viewMatrix);
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setControllerTransform(JNIEnv *env, jclass clazz, jlong mainPtr, jfloatArray m) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setProjectionMatrix(JNIEnv *env, jclass clazz, jlong mainPtr, jfloatArray m) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_dragCamera(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat dx, jfloat dy) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->hRot += dx;
        r->vRot += dy;
    }
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_Init(JNIEnv *env, jclass clazz, jlong mainPtr, jint width, jint height) {
    return 0;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setViewport(JNIEnv *env, jclass clazz, jlong mainPtr, jint x, jint y, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setScreenSize(JNIEnv *env, jclass clazz, jlong mainPtr, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_play(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_pause(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_reset(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean forever) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setMovieSize(JNIEnv *env, jclass clazz, jlong mainPtr, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setMovieFPS(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat fps) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r && fps > 0) {
        r->fps = fps;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setXMLFPS(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat fps) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_clear(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean forever) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addTween(JNIEnv *env, jclass clazz, jlong mainPtr, jobject tween) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addCameraSwitch(JNIEnv *env, jclass clazz, jlong mainPtr, jobject cameraSwitch) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_AddTextures(JNIEnv *env, jclass clazz, jlong mainPtr, jobject textures) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetCamera(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat x, jfloat y, jint time) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->hRot = x;
        r->vRot = y;
    }
}

JNIEXPORT jfloat JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetHRot(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    return r ? r->hRot : 0.0f;
}

JNIEXPORT jfloat JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetVRot(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    return r ? r->vRot : 0.0f;
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetBranchEvent(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return -1;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_StartBranchingFade(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean fadeout) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_BranchingFadeOn(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_CancelBranchEvent(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addText(JNIEnv *env, jclass clazz, jlong mainPtr, jobject text) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addSubTitle(JNIEnv *env, jclass clazz, jlong mainPtr, jobject subtitleItem) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addOverlay(JNIEnv *env, jclass clazz, jlong mainPtr, jobject overlay) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setSubtitle(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat scale, jfloat scale2, jfloat off) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setSubtitleVR(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat fov, jfloat dis, jfloat height, jfloat aspect) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setSubtitleFlatVR(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat fov, jfloat dis, jfloat height, jfloat aspect) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_subtitleEnable(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean enable) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setFont(JNIEnv *env, jclass clazz, jlong mainPtr, jstring fontName, jintArray position) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_render(JNIEnv *env, jclass clazz, jlong mainPtr, jint eye) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setTextureId(JNIEnv *env, jclass clazz, jlong mainPtr, jint texid) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setTextureMatrix(JNIEnv *env, jclass clazz, jlong mainPtr, jfloatArray m) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_setCopyFrameAll(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean copyall) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetPlaying(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean playing) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetAuthorMode(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean author) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetUseBufferingReticle(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean use) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetUseContoller(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean use) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_RenderBlack(JNIEnv *env, jclass clazz, jlong mainPtr, jint mode) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_RenderBackground(JNIEnv *env, jclass clazz, jlong mainPtr, jint width, jint height, jstring mainFont, jfloat fontSize) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSetVideoInfo(JNIEnv *env, jclass clazz, jlong mainPtr, jint videoId, jobject info) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSetVideoInfoFinished(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeclearVideos(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSetVideoFileSize(JNIEnv *env, jclass clazz, jlong mainPtr, jint ProjectId, jstring filesize) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSetVRMenuTitleTexture(JNIEnv *env, jclass clazz, jlong mainPtr, jint texId, jint width, jint height, jfloat relativeSize, jfloat aspectRatio) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSetCurrentVideoPlayTime(JNIEnv *env, jclass clazz, jlong mainPtr, jint playtime) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->playTimeMs = playtime;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeScreenTapPressed(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat x, jfloat y) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSkipCameraSwitch(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean skip) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetForcePerspectiveOnSeek(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean force) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSkipEvents(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean skip) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeGotoMainPage(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->menuState = 0;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeEnableVRTimeline(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetIsVR(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean val) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->isVR = val ? 1 : 0;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetStillMenu(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean val) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeSetOldScaling(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean val) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeExecuteForcePerspective(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat hRot, jfloat vRot, jboolean fast, jboolean cancelAll, jint time) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_DoForcePerspective(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetShowNavigation(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean showNav) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetUseTimecode(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean first) {
}

JNIEXPORT jbyteArray JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapGetTimeString(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return heatmap_get(env, mainPtr, 0);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapGetHRotString(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return heatmap_get(env, mainPtr, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapGetVRotString(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return heatmap_get(env, mainPtr, 2);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapGetIsVRString(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return heatmap_get(env, mainPtr, 4);
}

JNIEXPORT jbyteArray JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapGetCountString(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return heatmap_get(env, mainPtr, 3);
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetMovieLoaded(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean loaded) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetMovieName(JNIEnv *env, jclass clazz, jlong mainPtr, jstring movieName) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetNextMovieTitle(JNIEnv *env, jclass clazz, jlong mainPtr, jstring nextName) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_Update(JNIEnv *env, jclass clazz, jlong mainPtr, jint current, jboolean seek, jint timeCodeEditInterval) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    float time;
    if (!r || !r->heatmapOn || timeCodeEditInterval != 0) {
        return; /* only movie frames are recorded, not menus or still branches */
    }
    time = current / r->fps;
    if (time >= r->heatmapNext) {
        heatmap_add(r, 0, time, 2);
        heatmap_add(r, 1, r->hRot, 2);
        heatmap_add(r, 2, r->vRot, 2);
        heatmap_add(r, 3, 1.0f, 0);
        heatmap_add(r, 4, (float) r->isVR, 0);
        r->heatmapNext = time + r->heatmapInterval;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeOnSystemVolumeChange(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat volume) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->volume = volume;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetVolume(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat volume) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->volume = volume;
    }
}

JNIEXPORT jfloat JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetVolume(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    return r ? r->volume : 0.0f;
}

JNIEXPORT jfloat JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetSeekValue(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    return r ? (jfloat) r->playTimeMs : 0.0f;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addHitBox(JNIEnv *env, jclass clazz, jlong mainPtr, jobject hitBox) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetIsBranching(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean first) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_ShowHitBox(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean show, jboolean first) {
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetDialogClicked(JNIEnv *env, jclass clazz, jlong mainPtr) {
    return -1;
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetMenuState(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    return r ? r->menuState : 0;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeOnRecenterHeadTracker(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_ShowMessageBox(JNIEnv *env, jclass clazz, jlong mainPtr, jstring title, jstring message, jstring button) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeShowNextPage(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_nativeShowPreviousPage(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT jfloatArray JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_GetViewMatrix(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    jfloatArray result = (*env)->NewFloatArray(env, 16);
    float identity[16];
    set_identity(identity);
    if (result != NULL) {
        (*env)->SetFloatArrayRegion(env, result, 0, 16, r ? r->viewMatrix : identity);
    }
    return result;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_ShowSixgridMenuEmptyMessage(JNIEnv *env, jclass clazz, jlong mainPtr, jstring message) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HideSixgridMenuEmptyMessage(JNIEnv *env, jclass clazz, jlong mainPtr) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapStart(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        memset(r->heatmap, 0, sizeof(r->heatmap));
        r->heatmapNext = 0.0f;
        r->heatmapOn = 1;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapStop(JNIEnv *env, jclass clazz, jlong mainPtr) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r) {
        r->heatmapOn = 0;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_HeatmapSetInterval(JNIEnv *env, jclass clazz, jlong mainPtr, jfloat time) {
    Renderer *r = (Renderer *) (intptr_t) mainPtr;
    if (r && time > 0) {
        r->heatmapInterval = time;
    }
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_ShowNextMovie(JNIEnv *env, jclass clazz, jlong mainPtr, jboolean first) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_addFade(JNIEnv *env, jclass clazz, jlong mainPtr, jobject fade) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_MainJNI_SetMovieDuration(JNIEnv *env, jclass clazz, jlong mainPtr, jint milliseconds) {
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_VideoActivityAbs_nativeSetEnv(JNIEnv *env, jobject thiz) {
}
