/*
 * Stand-in for the main native library, libjPortfolioPrecision: this file is not the maker's
 * library but the small replacement that stubs/ holds for it (see README.md).
 *
 * JNI_OnLoad asks standin.Natives for every native method of the package's classes and binds
 * each with RegisterNatives to a libffi closure. The closure boxes the arguments into an
 * Object[], calls standin.Natives.call(Method, Object, Object[]) and unboxes the result. An
 * exception that the stand-in throws stays pending, and the closure returns zero.
 */
#include <jni.h>
#include <ffi.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* One bound native: its java.lang.reflect.Method and its JNI type letters, the return first. */
typedef struct {
    jobject method;
    char *letters;
    ffi_cif cif;
} Native;

/* The primitive letters, with their wrapper classes and the methods that box and unbox them. */
static const char primitives_[] = "ZBCSIJFD";
static const char *wrappers_[] = { "java/lang/Boolean", "java/lang/Byte", "java/lang/Character",
    "java/lang/Short", "java/lang/Integer", "java/lang/Long", "java/lang/Float", "java/lang/Double" };
static const char *unboxers_[] = { "booleanValue", "byteValue", "charValue", "shortValue",
    "intValue", "longValue", "floatValue", "doubleValue" };
static jclass boxClass_[8];
static jmethodID valueOf_[8], unbox_[8];

static jclass natives_, object_;
static jmethodID call_;

static ffi_type *ffiType(char letter)
{
    switch (letter) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

/* "(I[DLjava/lang/String;)Z" gives "ZILL": the return letter, then one letter a parameter. */
static char *letters(const char *d)
{
    char *out = malloc(strlen(d) + 1), *o = out + 1;
    for (d++; *d != ')'; d++) {
        char first = *d;
        while (*d == '[')
            d++;
        if (*d == 'L')
            d = strchr(d, ';');
        *o++ = (first == '[' || first == 'L') ? 'L' : first;
    }
    *o = 0;
    out[0] = (d[1] == '[') ? 'L' : d[1];
    return out;
}

static void handler(ffi_cif *cif, void *ret, void **args, void *data)
{
    Native *n = data;
    JNIEnv *env = *(JNIEnv **) args[0];
    jobject self = *(jobject *) args[1];
    int count = (int) strlen(n->letters) - 1;
    memset(ret, 0, cif->rtype->size > sizeof(ffi_arg) ? cif->rtype->size : sizeof(ffi_arg));
    jobjectArray boxed = (*env)->NewObjectArray(env, count, object_, NULL);
    for (int i = 0; i < count; i++) {
        char letter = n->letters[i + 1];
        if (letter == 'L') {
            (*env)->SetObjectArrayElement(env, boxed, i, *(jobject *) args[i + 2]);
        } else {
            int k = (int) (strchr(primitives_, letter) - primitives_);
            jvalue v;
            memset(&v, 0, sizeof v);
            memcpy(&v, args[i + 2], cif->arg_types[i + 2]->size);
            jobject box = (*env)->CallStaticObjectMethodA(env, boxClass_[k], valueOf_[k], &v);
            if ((*env)->ExceptionCheck(env))
                return;
            (*env)->SetObjectArrayElement(env, boxed, i, box);
            (*env)->DeleteLocalRef(env, box);
        }
    }
    jobject result = (*env)->CallStaticObjectMethod(env, natives_, call_, n->method, self, boxed);
    (*env)->DeleteLocalRef(env, boxed);
    char r = n->letters[0];
    if ((*env)->ExceptionCheck(env) || r == 'V')
        return;
    if (r == 'L') {
        *(jobject *) ret = result;
        return;
    }
    jmethodID unbox = unbox_[strchr(primitives_, r) - primitives_];
    switch (r) {
    case 'Z': *(ffi_arg *) ret = (*env)->CallBooleanMethod(env, result, unbox); break;
    case 'B': *(ffi_sarg *) ret = (*env)->CallByteMethod(env, result, unbox); break;
    case 'C': *(ffi_arg *) ret = (*env)->CallCharMethod(env, result, unbox); break;
    case 'S': *(ffi_sarg *) ret = (*env)->CallShortMethod(env, result, unbox); break;
    case 'I': *(ffi_sarg *) ret = (*env)->CallIntMethod(env, result, unbox); break;
    case 'J': *(jlong *) ret = (*env)->CallLongMethod(env, result, unbox); break;
    case 'F': *(jfloat *) ret = (*env)->CallFloatMethod(env, result, unbox); break;
    case 'D': *(jdouble *) ret = (*env)->CallDoubleMethod(env, result, unbox); break;
    }
}

/* Binds one native method to a new closure; returns 0 on success. */
static int bind(JNIEnv *env, jobject method, jmethodID getName, jmethodID getDeclaringClass,
                jmethodID descriptor)
{
    jclass owner = (*env)->CallObjectMethod(env, method, getDeclaringClass);
    if ((*env)->ExceptionCheck(env))
        return -1;
    jstring name = (*env)->CallObjectMethod(env, method, getName);
    if ((*env)->ExceptionCheck(env))
        return -1;
    jstring signature = (*env)->CallStaticObjectMethod(env, natives_, descriptor, method);
    if ((*env)->ExceptionCheck(env))
        return -1;
    const char *nameChars = (*env)->GetStringUTFChars(env, name, NULL);
    const char *signatureChars = (*env)->GetStringUTFChars(env, signature, NULL);

    Native *n = calloc(1, sizeof *n);
    n->method = (*env)->NewGlobalRef(env, method);
    n->letters = letters(signatureChars);
    int count = (int) strlen(n->letters) - 1;
    ffi_type **types = calloc(count + 2, sizeof *types);
    types[0] = types[1] = &ffi_type_pointer; /* JNIEnv* and the object or class */
    for (int i = 0; i < count; i++)
        types[i + 2] = ffiType(n->letters[i + 1]);
    void *code;
    ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
    int failed = closure == NULL
        || ffi_prep_cif(&n->cif, FFI_DEFAULT_ABI, count + 2, ffiType(n->letters[0]), types) != FFI_OK
        || ffi_prep_closure_loc(closure, &n->cif, handler, n, code) != FFI_OK;
    if (!failed) {
        JNINativeMethod binding = { (char *) nameChars, (char *) signatureChars, code };
        failed = (*env)->RegisterNatives(env, owner, &binding, 1) != 0;
    }
    (*env)->ReleaseStringUTFChars(env, name, nameChars);
    (*env)->ReleaseStringUTFChars(env, signature, signatureChars);
    (*env)->DeleteLocalRef(env, owner);
    (*env)->DeleteLocalRef(env, name);
    (*env)->DeleteLocalRef(env, signature);
    if (failed && !(*env)->ExceptionCheck(env))
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"),
                         "the stand-in could not bind a native method");
    return failed ? -1 : 0;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK)
        return JNI_ERR;
    natives_ = (*env)->FindClass(env, "standin/Natives");
    if (natives_ == NULL)
        return JNI_ERR;
    natives_ = (*env)->NewGlobalRef(env, natives_);
    object_ = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
    call_ = (*env)->GetStaticMethodID(env, natives_, "call",
        "(Ljava/lang/reflect/Method;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;");
    for (int k = 0; k < 8; k++) {
        char signature[32];
        jclass c = (*env)->FindClass(env, wrappers_[k]);
        boxClass_[k] = (*env)->NewGlobalRef(env, c);
        snprintf(signature, sizeof signature, "(%c)L%s;", primitives_[k], wrappers_[k]);
        valueOf_[k] = (*env)->GetStaticMethodID(env, c, "valueOf", signature);
        snprintf(signature, sizeof signature, "()%c", primitives_[k]);
        unbox_[k] = (*env)->GetMethodID(env, c, unboxers_[k], signature);
    }

    jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
    jmethodID getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
    jmethodID getDeclaringClass = (*env)->GetMethodID(env, methodClass, "getDeclaringClass",
                                                      "()Ljava/lang/Class;");
    jmethodID list = (*env)->GetStaticMethodID(env, natives_, "natives",
                                               "()[Ljava/lang/reflect/Method;");
    jmethodID descriptor = (*env)->GetStaticMethodID(env, natives_, "descriptor",
                                                     "(Ljava/lang/reflect/Method;)Ljava/lang/String;");
    jobjectArray methods = (*env)->CallStaticObjectMethod(env, natives_, list);
    if ((*env)->ExceptionCheck(env))
        return JNI_ERR;
    jsize count = (*env)->GetArrayLength(env, methods);
    for (jsize i = 0; i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if (bind(env, method, getName, getDeclaringClass, descriptor) != 0)
            return JNI_ERR;
        (*env)->DeleteLocalRef(env, method);
    }
    return JNI_VERSION_1_8;
}
