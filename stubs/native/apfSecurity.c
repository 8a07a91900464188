/*
 * Stand-in for libapfSecurity, the native part of AppFactory start-up.
 * AppFactory.nativeBuild(Context, AppFactory) sets up the framework on the given instance:
 * environment, language, component entries, protocols, component registration and the event
 * manager - the same steps AppFactory.buildForTest() runs in Java, so it calls that method.
 * Returns true when the set-up ran; an exception thrown by it is left pending for the caller.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_nd_smartcan_appfactory_AppFactory_nativeBuild(JNIEnv *env, jclass cls, jobject context, jobject factory)
{
    (void) context;
    if (factory == NULL) {
        return JNI_FALSE;
    }
    jmethodID build = (*env)->GetMethodID(env, cls, "buildForTest", "()V");
    if (build == NULL) {
        return JNI_FALSE;
    }
    (*env)->CallVoidMethod(env, factory, build);
    if ((*env)->ExceptionCheck(env)) {
        return JNI_FALSE;
    }
    return JNI_TRUE;
}
