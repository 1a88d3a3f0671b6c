/*
 * Stand-in for the native library "TBAudioEngine" (a spatial audio engine behind
 * com.cybera.TBAudioEngine), which no registry serves. It plays no sound: it keeps the engine
 * settings and, per decoder, whether an asset file was found, the play state, sync mode and
 * external clock, answering with the engine's TBError codes (0 = success, -2 file not found,
 * -10 no asset ...). Decoder handles are real and non-zero until destroyed. Only the natives that
 * the app's calls reach are here.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

static struct {
    int sampleRate;
    int bufferSize;
    int running;
} engine;

typedef struct {
    int hasAsset;
    int playing;
    int syncMode;
    float clockMs;
} Decoder;

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBFileManager_FileManager_1setAssetManager(JNIEnv *env, jclass clazz, jobject manager) {
}

JNIEXPORT jint JNICALL Java_com_cybera_TBAudioEngine_TBAudioEngine_TBAudioEngine_1init(JNIEnv *env, jclass clazz, jint iSampleRate_, jint iFrameBufferSize) {
    engine.sampleRate = iSampleRate_;
    engine.bufferSize = iFrameBufferSize;
    engine.running = 0;
    return 0;
}

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBAudioEngine_TBAudioEngine_1setListenerOrientationVectors(JNIEnv *env, jclass clazz, jobject forward, jobject up) {
}

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBAudioEngine_TBAudioEngine_1destroy(JNIEnv *env, jclass clazz) {
    engine.sampleRate = 0;
    engine.bufferSize = 0;
    engine.running = 0;
}

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBAudioEngine_TBAudioEngine_1start(JNIEnv *env, jclass clazz) {
    engine.running = 1;
}

JNIEXPORT jlong JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1new(JNIEnv *env, jclass clazz) {
    return (jlong) (intptr_t) calloc(1, sizeof(Decoder));
}

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1destroy(JNIEnv *env, jclass clazz, jlong pointer) {
    free((Decoder *) (intptr_t) pointer);
}

JNIEXPORT jint JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1init(JNIEnv *env, jclass clazz, jlong pointer) {
    return pointer == 0 ? -7 : 0;
}

JNIEXPORT jint JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1play(JNIEnv *env, jclass clazz, jlong pointer) {
    Decoder *d = (Decoder *) (intptr_t) pointer;
    if (d == NULL || !d->hasAsset) {
        return -10;
    }
    d->playing = 1;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1pause(JNIEnv *env, jclass clazz, jlong pointer) {
    Decoder *d = (Decoder *) (intptr_t) pointer;
    if (d == NULL || !d->hasAsset) {
        return -10;
    }
    d->playing = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1loadAsset(JNIEnv *env, jclass clazz, jlong pointer, jstring filePath, jint type, jint location) {
    Decoder *d = (Decoder *) (intptr_t) pointer;
    const char *path;
    FILE *file;
    if (d == NULL) {
        return -14;
    }
    if (filePath == NULL) {
        return -11;
    }
    path = (*env)->GetStringUTFChars(env, filePath, NULL);
    if (path == NULL) {
        return -11;
    }
    file = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    if (file == NULL) {
        return -2;
    }
    fclose(file);
    d->hasAsset = 1;
    return 0;
}

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1setSyncMode(JNIEnv *env, jclass clazz, jlong pointer, jint mode) {
    Decoder *d = (Decoder *) (intptr_t) pointer;
    if (d != NULL) {
        d->syncMode = mode;
    }
}

JNIEXPORT void JNICALL Java_com_cybera_TBAudioEngine_TBSpatDecoder_TBSpatDecoder_1setExternalClockInMs(JNIEnv *env, jclass clazz, jlong pointer, jfloat milliseconds) {
    Decoder *d = (Decoder *) (intptr_t) pointer;
    if (d != NULL) {
        d->clockMs = milliseconds;
    }
}
