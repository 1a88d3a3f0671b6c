/*
 * Stand-in for the native library "metadataparser" (the event XML/JSON parser behind
 * XMLFileParser), which no registry serves. It does not parse: a readable file or a given JSON
 * text counts as parsed (0, else -1), and the document then holds no events (null arrays), no
 * frame rate (0, so the Java side takes its default), no flags and no on-complete entry. create()
 * hands out a real, non-zero handle that shutdown() frees.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

typedef struct {
    int unused;
} Parser;

JNIEXPORT jlong JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_create(JNIEnv *env, jobject thiz) {
    Parser *p = (Parser *) calloc(1, sizeof(Parser));
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_shutdown(JNIEnv *env, jobject thiz, jlong ptr) {
    free((Parser *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_init(JNIEnv *env, jobject thiz, jlong ptr) {
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_parseFile(JNIEnv *env, jobject thiz, jlong ptr, jstring xml) {
    const char *path;
    FILE *file;
    if (xml == NULL) {
        return -1;
    }
    path = (*env)->GetStringUTFChars(env, xml, NULL);
    if (path == NULL) {
        return -1;
    }
    file = fopen(path, "r");
    (*env)->ReleaseStringUTFChars(env, xml, path);
    if (file == NULL) {
        return -1;
    }
    fclose(file);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_parseStringJson(JNIEnv *env, jobject thiz, jlong ptr, jstring json) {
    return json == NULL ? -1 : 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetTbes(JNIEnv *env, jobject thiz, jlong ptr) {
    return NULL;
}

JNIEXPORT jfloat JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_getFPS(JNIEnv *env, jobject thiz, jlong ptr) {
    return 0.0f;
}

JNIEXPORT jboolean JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_getForcePerspectiveOnSeek(JNIEnv *env, jobject thiz, jlong ptr) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetIsOldScaling(JNIEnv *env, jobject thiz, jlong ptr) {
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_getXMLVersion(JNIEnv *env, jobject thiz, jlong ptr) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetActions(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetTweens(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetFades(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetOverlays(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetCameraSwitchs(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetReturnBehaviours(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetBackButtonBehaviours(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobjectArray JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetHitBoxes(JNIEnv *env, jobject thiz, jlong ptr, jstring id, jstring projectId) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_com_obvirio_liquidcinemasdk_XMLFileParser_GetOnComplete(JNIEnv *env, jobject thiz, jlong ptr) {
    return NULL;
}
