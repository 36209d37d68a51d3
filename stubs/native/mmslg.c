/* Stand-in for the game's native library libmmslg: only ServerIndexLoader.a is called, and it
 * returns the length of the string it is given. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_zennenia_jc_csj_ServerIndexLoader_a(JNIEnv *env, jclass cls, jstring text) {
    return (*env)->GetStringUTFLength(env, text);
}
