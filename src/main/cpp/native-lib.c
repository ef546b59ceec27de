#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Each text, command and URL comes from the setting (environment variable) of its own name. */
#define SETTING(name) JNIEXPORT jstring JNICALL Java_com_renrotix_free_NativeRuntime_##name(JNIEnv *env, jclass cls) { \
    const char *value = getenv(#name); return (*env)->NewStringUTF(env, value ? value : #name); }

SETTING(SensivityHeadFFTH) SETTING(ForceStopFFTH) SETTING(CallbackModeFFTH)
SETTING(MsgSucces) SETTING(MsgInvalid)
SETTING(getTextDescSensivity) SETTING(getTextTitleSensivity) SETTING(getTextTitleHome)
SETTING(NativeTitleDialog) SETTING(NativeDeskDialog) SETTING(NativeTitleRequestDialog) SETTING(NativeDeskRequestDialog)
SETTING(UriWhatsApp) SETTING(UriTikTok) SETTING(UriYouTube)
SETTING(NetUrlUpdate) SETTING(NetUrlHttp)

JNIEXPORT jstring JNICALL Java_com_renrotix_free_NativeRuntime_CPUNative(JNIEnv *env, jclass cls) {
    char line[256] = "";
    FILE *file = fopen("/proc/cpuinfo", "r");
    while (file && fgets(line, sizeof line, file) && strncmp(line, "model name", 10) && strncmp(line, "Hardware", 8) && strncmp(line, "CPU part", 8));
    if (file) fclose(file);
    char *value = strchr(line, ':');
    value = value ? value + 2 : line;
    value[strcspn(value, "\n")] = 0;
    return (*env)->NewStringUTF(env, value);
}

/* Keys sent to the licence server, by callback id. */
#define SLOTS 64
static char *keys[SLOTS];
static jlong nextId;

JNIEXPORT void JNICALL Java_com_renrotix_free_NativeRuntime_LoginAtlasApi(JNIEnv *env, jclass cls, jstring token, jobject dialog, jobject activity) {
    const jlong id = ++nextId;
    const char *key = (*env)->GetStringUTFChars(env, token, NULL);
    free(keys[id % SLOTS]);
    keys[id % SLOTS] = strdup(key);
    (*env)->ReleaseStringUTFChars(env, token, key);
    jclass two = (*env)->GetObjectClass(env, activity);
    (*env)->CallStaticVoidMethod(env, two, (*env)->GetStaticMethodID(env, two, "fetchNetAsync",
            "(JLandroid/app/Dialog;Lcom/renrotix/free/TwoActivity;)V"), id, dialog, activity);
}

/* Accepted only when a line of the server's answer equals the key sent under this id. */
JNIEXPORT void JNICALL Java_com_renrotix_free_NativeRuntime_onHttpResult(JNIEnv *env, jclass cls, jlong id, jstring result, jobject dialog, jobject activity) {
    char *key = keys[id % SLOTS];
    keys[id % SLOTS] = NULL;
    int accepted = 0;
    if (key && result) {
        const char *body = (*env)->GetStringUTFChars(env, result, NULL);
        const size_t length = strlen(key);
        for (const char *line = body; line && !accepted; line = strchr(line, '\n'), line = line ? line + 1 : NULL) {
            accepted = !strncmp(line, key, length) && (line[length] == 0 || line[length] == '\n' || line[length] == '\r');
        }
        (*env)->ReleaseStringUTFChars(env, result, body);
    }
    free(key);
    jclass two = (*env)->GetObjectClass(env, activity);
    if (accepted) {
        (*env)->CallStaticVoidMethod(env, two, (*env)->GetStaticMethodID(env, two, "onLoginSuccess",
                "(Lcom/renrotix/free/TwoActivity;Landroid/app/Dialog;)V"), activity, dialog);
    } else {
        (*env)->CallStaticVoidMethod(env, two, (*env)->GetStaticMethodID(env, two, "onLoginInvalid",
                "(Lcom/renrotix/free/TwoActivity;)V"), activity);
    }
}
