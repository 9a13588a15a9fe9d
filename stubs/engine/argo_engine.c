/*
 * Stand-in for the native game engine libArgoApp. It implements every native method of
 * com.ralratec.shiverpo.MainView and logs each call with its arguments to the Android log
 * (tag "ArgoEngine") through android.util.Log. It renders nothing and runs no game:
 * NativeRender answers 0 until NativeQuit has been called, then 1.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static int quit_requested = 0;

static void log_call(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "ArgoEngine"),
                                (*env)->NewStringUTF(env, text));
}

static void log_format(JNIEnv *env, const char *format, ...)
{
    char text[128];
    va_list args;
    va_start(args, format);
    vsnprintf(text, sizeof text, format, args);
    va_end(args);
    log_call(env, text);
}

static void log_strings(JNIEnv *env, const char *name, jstring *args, int count)
{
    char text[4096];
    int length = snprintf(text, sizeof text, "%s", name);
    for (int i = 0; i < count && length < (int) sizeof text; i++) {
        const char *chars = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
        length += snprintf(text + length, sizeof text - length, "%s%s", i ? ", " : " ", chars ? chars : "");
        if (chars)
            (*env)->ReleaseStringUTFChars(env, args[i], chars);
    }
    log_call(env, text);
}

#define NATIVE(name) Java_com_ralratec_shiverpo_MainView_##name

JNIEXPORT void JNICALL NATIVE(NativeStart)(JNIEnv *env, jclass cls)
{
    quit_requested = 0;
    log_call(env, "NativeStart");
}

JNIEXPORT void JNICALL NATIVE(NativeSetFolders)(JNIEnv *env, jclass cls, jstring data_folder,
                                                jstring apk_path, jstring language, jobject assets)
{
    jstring arguments[] = { data_folder, apk_path, language };
    log_strings(env, "NativeSetFolders", arguments, 3);
}

JNIEXPORT void JNICALL NATIVE(NativeResize)(JNIEnv *env, jclass cls, jint w, jint h)
{
    log_format(env, "NativeResize %d %d", w, h);
}

JNIEXPORT jint JNICALL NATIVE(NativeRender)(JNIEnv *env, jclass cls)
{
    log_format(env, "NativeRender %d", quit_requested);
    return quit_requested;
}

JNIEXPORT void JNICALL NATIVE(NativePause)(JNIEnv *env, jclass cls, jint state)
{
    log_format(env, "NativePause %d", state);
}

JNIEXPORT void JNICALL NATIVE(NativeQuit)(JNIEnv *env, jclass cls)
{
    quit_requested = 1;
    log_call(env, "NativeQuit");
}

JNIEXPORT void JNICALL NATIVE(NativeKeyDown)(JNIEnv *env, jclass cls, jint key_code)
{
    log_format(env, "NativeKeyDown %d", key_code);
}

JNIEXPORT void JNICALL NATIVE(NativeKeyUp)(JNIEnv *env, jclass cls, jint key_code)
{
    log_format(env, "NativeKeyUp %d", key_code);
}

JNIEXPORT void JNICALL NATIVE(NativeTouch)(JNIEnv *env, jclass cls, jint x, jint y)
{
    log_format(env, "NativeTouch %d %d", x, y);
}

JNIEXPORT void JNICALL NATIVE(NativeUntouch)(JNIEnv *env, jclass cls, jint x, jint y)
{
    log_format(env, "NativeUntouch %d %d", x, y);
}

JNIEXPORT void JNICALL NATIVE(NativeMove)(JNIEnv *env, jclass cls, jint x, jint y)
{
    log_format(env, "NativeMove %d %d", x, y);
}

JNIEXPORT void JNICALL NATIVE(NativeSendArgoCommand)(JNIEnv *env, jclass cls, jstring command_id, jstring param)
{
    jstring command[] = { command_id, param };
    log_strings(env, "NativeSendArgoCommand", command, 2);
}
