/*
 * JNI glue between com.garberia.snorekiller.util.lame.SimpleLame and LAME (libmp3lame).
 * One encoder per process, as the Java side's static methods imply.
 */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *glf = NULL;

JNIEXPORT void JNICALL Java_com_garberia_snorekiller_util_lame_SimpleLame_init(
        JNIEnv *env, jclass cls, jint inSamplerate, jint outChannel,
        jint outSamplerate, jint outBitrate, jint quality) {
    if (glf != NULL) {
        lame_close(glf);
    }
    glf = lame_init();
    lame_set_in_samplerate(glf, inSamplerate);
    /* the recorder is mono: no channel count given means one */
    lame_set_num_channels(glf, outChannel > 0 ? outChannel : 1);
    lame_set_out_samplerate(glf, outSamplerate);
    lame_set_brate(glf, outBitrate);
    lame_set_quality(glf, quality);
    lame_init_params(glf);
}

JNIEXPORT jint JNICALL Java_com_garberia_snorekiller_util_lame_SimpleLame_encode(
        JNIEnv *env, jclass cls, jshortArray buffer_l, jshortArray buffer_r,
        jint samples, jbyteArray mp3buf) {
    jshort *left = (*env)->GetShortArrayElements(env, buffer_l, NULL);
    jshort *right = (*env)->GetShortArrayElements(env, buffer_r, NULL);
    jsize mp3buf_size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_buffer(glf, left, right, samples, (unsigned char *) out, mp3buf_size);
    (*env)->ReleaseShortArrayElements(env, buffer_l, left, 0);
    (*env)->ReleaseShortArrayElements(env, buffer_r, right, 0);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}

JNIEXPORT jint JNICALL Java_com_garberia_snorekiller_util_lame_SimpleLame_flush(
        JNIEnv *env, jclass cls, jbyteArray mp3buf) {
    jsize mp3buf_size = (*env)->GetArrayLength(env, mp3buf);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int result = lame_encode_flush(glf, (unsigned char *) out, mp3buf_size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}

JNIEXPORT void JNICALL Java_com_garberia_snorekiller_util_lame_SimpleLame_close(
        JNIEnv *env, jclass cls) {
    lame_close(glf);
    glf = NULL;
}
