/*
 * Stand-in for the native library hello-jni that LoginActivity loads. It holds none of the
 * library's strings and decodes nothing: each method returns an empty string.
 */
#include <jni.h>

static jstring empty(JNIEnv *env) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_torrovia_packagedisabler_startup_LoginActivity_stringFromJNI(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_torrovia_packagedisabler_startup_LoginActivity_stringELM(JNIEnv *env, jobject self) {
    return empty(env);
}

JNIEXPORT jstring JNICALL Java_com_torrovia_packagedisabler_startup_LoginActivity_securityLogin(JNIEnv *env, jobject self) {
    return empty(env);
}
