#include <jni.h>

// The ad ids and keys, "::"-separated in the order FireBaseInitializeApp splits them:
// publisher id, app id, banner unit, interstitial unit, native unit, in-app public key, firebase key.
// Placeholders only: no real id or key ships with the source.
extern "C" JNIEXPORT jstring JNICALL
Java_com_melbelia_video_popup_player_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject) {
    return env->NewStringUTF("pub-placeholder::app-id-placeholder::banner-unit-placeholder"
                             "::interstitial-unit-placeholder::native-unit-placeholder"
                             "::inapp-public-key-placeholder::firebase-key-placeholder");
}
