/*
 * Stand-in for the app's native codec library "jsb-codec" (loaded by
 * com.nd.media.amr.Amr2WavDecoder): converts an AMR-NB file ("#!AMR\n" storage format) to a
 * 16-bit mono 8000 Hz WAV file. The frame decoding is done by Debian's opencore-amrnb
 * (libopencore-amrnb0), opened at run time so the build needs no extra link flags.
 *
 * convert returns 0 on success, or a negative code:
 *   -1 the AMR file cannot be read, -2 it is not an AMR-NB file, -3 the WAV file cannot be
 *   written, -4 libopencore-amrnb.so.0 is not installed, -5 a frame is cut short.
 */
#include <jni.h>
#include <dlfcn.h>
#include <stdio.h>
#include <string.h>
#include <stdint.h>

#define AMR_MAGIC "#!AMR\n"
#define SAMPLES_PER_FRAME 160
#define SAMPLE_RATE 8000

typedef void *(*dec_init_fn)(void);
typedef void (*dec_decode_fn)(void *state, const unsigned char *in, short *out, int bfi);
typedef void (*dec_exit_fn)(void *state);

/* Speech bytes that follow the one-byte frame header, for each of the 16 frame types. */
static const int FRAME_BYTES[16] = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

static void put_le32(unsigned char *p, uint32_t v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; p[3] = (v >> 24) & 0xff;
}

static void put_le16(unsigned char *p, uint16_t v) {
    p[0] = v & 0xff; p[1] = (v >> 8) & 0xff;
}

static int write_wav_header(FILE *out, uint32_t data_bytes) {
    unsigned char h[44];
    memcpy(h, "RIFF", 4);
    put_le32(h + 4, 36 + data_bytes);
    memcpy(h + 8, "WAVEfmt ", 8);
    put_le32(h + 16, 16);
    put_le16(h + 20, 1);                      /* PCM */
    put_le16(h + 22, 1);                      /* mono */
    put_le32(h + 24, SAMPLE_RATE);
    put_le32(h + 28, SAMPLE_RATE * 2);        /* byte rate */
    put_le16(h + 32, 2);                      /* block align */
    put_le16(h + 34, 16);                     /* bits per sample */
    memcpy(h + 36, "data", 4);
    put_le32(h + 40, data_bytes);
    return fwrite(h, 1, sizeof h, out) == sizeof h ? 0 : -1;
}

static int amr_to_wav(const char *amr_path, const char *wav_path) {
    FILE *in = fopen(amr_path, "rb");
    if (in == NULL) return -1;
    char magic[6];
    if (fread(magic, 1, 6, in) != 6 || memcmp(magic, AMR_MAGIC, 6) != 0) {
        fclose(in);
        return -2;
    }
    void *lib = dlopen("libopencore-amrnb.so.0", RTLD_NOW | RTLD_LOCAL);
    if (lib == NULL) {
        fclose(in);
        return -4;
    }
    dec_init_fn dec_init = (dec_init_fn) dlsym(lib, "Decoder_Interface_init");
    dec_decode_fn dec_decode = (dec_decode_fn) dlsym(lib, "Decoder_Interface_Decode");
    dec_exit_fn dec_exit = (dec_exit_fn) dlsym(lib, "Decoder_Interface_exit");
    if (dec_init == NULL || dec_decode == NULL || dec_exit == NULL) {
        dlclose(lib);
        fclose(in);
        return -4;
    }
    FILE *out = fopen(wav_path, "wb");
    if (out == NULL) {
        dlclose(lib);
        fclose(in);
        return -3;
    }
    int rc = write_wav_header(out, 0) == 0 ? 0 : -3;
    void *state = dec_init();
    uint32_t data_bytes = 0;
    unsigned char frame[32];
    short pcm[SAMPLES_PER_FRAME];
    unsigned char le[SAMPLES_PER_FRAME * 2];
    while (rc == 0 && fread(frame, 1, 1, in) == 1) {
        int size = FRAME_BYTES[(frame[0] >> 3) & 0x0f];
        if (size > 0 && fread(frame + 1, 1, size, in) != (size_t) size) {
            rc = -5;
            break;
        }
        dec_decode(state, frame, pcm, 0);
        for (int i = 0; i < SAMPLES_PER_FRAME; i++) put_le16(le + 2 * i, (uint16_t) pcm[i]);
        if (fwrite(le, 1, sizeof le, out) != sizeof le) rc = -3;
        data_bytes += sizeof le;
    }
    dec_exit(state);
    dlclose(lib);
    fclose(in);
    if (rc == 0) {
        /* Now that the length is known, the header is written again with it. */
        if (fseek(out, 0, SEEK_SET) != 0 || write_wav_header(out, data_bytes) != 0) rc = -3;
    }
    if (fclose(out) != 0 && rc == 0) rc = -3;
    return rc;
}

JNIEXPORT jint JNICALL Java_com_nd_media_amr_Amr2WavDecoder_convert(JNIEnv *env, jclass clazz,
        jstring amrFilePath, jstring wavFilePath) {
    (void) clazz;
    if (amrFilePath == NULL || wavFilePath == NULL) return -1;
    const char *amr = (*env)->GetStringUTFChars(env, amrFilePath, NULL);
    const char *wav = (*env)->GetStringUTFChars(env, wavFilePath, NULL);
    int rc = (amr != NULL && wav != NULL) ? amr_to_wav(amr, wav) : -1;
    if (amr != NULL) (*env)->ReleaseStringUTFChars(env, amrFilePath, amr);
    if (wav != NULL) (*env)->ReleaseStringUTFChars(env, wavFilePath, wav);
    return rc;
}
