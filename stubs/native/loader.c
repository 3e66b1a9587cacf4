/*
 * Stand-in for the native loader library, libjPortfolioPrecisionLoader: this file is not the
 * maker's library but the small replacement that stubs/ holds for it (see README.md).
 *
 * LibraryLoader.loadImplementationLayer loads the stand-in's Java implementation layer,
 * standin.Natives, through LibraryLoader's own class loader, so that the main stand-in library
 * (bridge.c) finds it when it binds the natives.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_bravivex_portfolioprecision2_LibraryLoader_loadImplementationLayer(JNIEnv *env, jclass caller)
{
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jmethodID getClassLoader = (*env)->GetMethodID(env, classClass, "getClassLoader",
                                                   "()Ljava/lang/ClassLoader;");
    jmethodID forName = (*env)->GetStaticMethodID(env, classClass, "forName",
        "(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
    jobject loader = (*env)->CallObjectMethod(env, caller, getClassLoader);
    if ((*env)->ExceptionCheck(env))
        return;
    jstring name = (*env)->NewStringUTF(env, "standin.Natives");

    (*env)->CallStaticObjectMethod(env, classClass, forName, name, JNI_TRUE, loader);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"),
            "the stand-in's implementation layer standin.Natives is not on the class path: "
            "add the stand-in's compiled classes (target/test-classes) and its ojAlgo dependency");
    }
}
