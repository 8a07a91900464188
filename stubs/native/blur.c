/*
 * Stand-in for the native library "blur" (cn.com.nd.android.gaussianblur.NativeBlurProcess):
 * a box blur of the bitmap's ARGB pixels, read and written through Bitmap.getPixels/setPixels.
 * round 1 blurs the rows of the caller's slice (threadIndex of threadCount), round 2 its columns.
 */
#include <jni.h>
#include <stdlib.h>

static void blur_line(jint *px, int count, int step, int radius, jint *tmp) {
    for (int i = 0; i < count; i++) tmp[i] = px[i * step];
    for (int i = 0; i < count; i++) {
        long a = 0, r = 0, g = 0, b = 0;
        int n = 0;
        for (int k = i - radius; k <= i + radius; k++) {
            int j = k < 0 ? 0 : (k >= count ? count - 1 : k);
            unsigned int c = (unsigned int) tmp[j];
            a += (c >> 24) & 0xff; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            n++;
        }
        px[i * step] = (jint) (((unsigned int) (a / n) << 24) | ((unsigned int) (r / n) << 16)
                               | ((unsigned int) (g / n) << 8) | (unsigned int) (b / n));
    }
}

JNIEXPORT void JNICALL
Java_cn_com_nd_android_gaussianblur_NativeBlurProcess_functionToBlur(JNIEnv *env, jclass clazz,
        jobject bitmap, jint radius, jint threadCount, jint threadIndex, jint round) {
    jclass bc = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bc, "getWidth", "()I");
    jmethodID getHeight = (*env)->GetMethodID(env, bc, "getHeight", "()I");
    jmethodID getPixels = (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V");
    jmethodID setPixels = (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V");
    if (!getWidth || !getHeight || !getPixels || !setPixels) return;
    jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
    jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
    if (w <= 0 || h <= 0 || radius < 1 || threadCount < 1) return;

    jintArray arr = (*env)->NewIntArray(env, w * h);
    if (!arr) return;
    (*env)->CallVoidMethod(env, bitmap, getPixels, arr, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env)) return;
    jint *px = (*env)->GetIntArrayElements(env, arr, NULL);
    jint *tmp = malloc(sizeof(jint) * (w > h ? w : h));
    if (round == 1) {
        int from = (int) ((long) h * threadIndex / threadCount), to = (int) ((long) h * (threadIndex + 1) / threadCount);
        for (int y = from; y < to; y++) blur_line(px + (long) y * w, w, 1, radius, tmp);
    } else {
        int from = (int) ((long) w * threadIndex / threadCount), to = (int) ((long) w * (threadIndex + 1) / threadCount);
        for (int x = from; x < to; x++) blur_line(px + x, h, w, radius, tmp);
    }
    free(tmp);
    (*env)->ReleaseIntArrayElements(env, arr, px, 0);
    (*env)->CallVoidMethod(env, bitmap, setPixels, arr, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, arr);
}
