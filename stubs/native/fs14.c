/*
 * Stand-in for the game's native engine (not rebuilt here): the library FS14Activity loads, with
 * the one JNI entry point the Java side calls. It prints what it received on standard error.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_quavorio_lib_GameServicesWrapper_nativeOnActivityResult(
        JNIEnv *env, jclass clazz, jobject activity, jint requestCode, jint responseCode, jobject intent)
{
    fprintf(stderr, "engine stand-in: nativeOnActivityResult(requestCode=%d, responseCode=%d, intent=%s)\n",
           (int) requestCode, (int) responseCode, intent == NULL ? "null" : "set");
    fflush(stderr);
}
