/*
 * Stand-in for the app's native incremental-update patcher "IncrementalUpdatesAppFactoryXdelta3"
 * (loaded by com.nd.sdp.android.increment.AppFactoryApplyPatch): applies an xdelta3 patch, that
 * is a VCDIFF delta (RFC 3284) with xdelta3's extensions, to the old file and writes the new one.
 *
 * Supported: the default code table, source and target windows, xdelta3's application header
 * and per-window Adler-32 checksum. Not supported (the patch must be made with `xdelta3 -S none`
 * or another encoder that uses no secondary compression): secondary compression and custom code
 * tables.
 *
 * applyPatch returns 0 on success, or a negative code:
 *   -1 a file cannot be read or written, -2 the patch is not VCDIFF, -3 the patch uses secondary
 *   compression or a custom code table, -4 the patch is damaged, -5 a window's checksum is wrong,
 *   -6 out of memory.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define VCD_DECOMPRESS 0x01
#define VCD_CODETABLE 0x02
#define VCD_APPHEADER 0x04
#define VCD_SOURCE 0x01
#define VCD_TARGET 0x02
#define VCD_ADLER32 0x04

enum { NOOP = 0, ADD = 1, RUN = 2, COPY = 3 };

typedef struct { uint8_t type1, size1, mode1, type2, size2, mode2; } code_t;

static code_t table[256];

/* The default code table of RFC 3284, section 5.6. */
static void build_table(void) {
    int i = 0, mode, size, asize, csize;
    memset(table, 0, sizeof(table));
    table[i].type1 = RUN; table[i].size1 = 0; i++;
    for (size = 0; size <= 17; size++, i++) { table[i].type1 = ADD; table[i].size1 = size; }
    for (mode = 0; mode <= 8; mode++) {
        table[i].type1 = COPY; table[i].size1 = 0; table[i].mode1 = mode; i++;
        for (size = 4; size <= 18; size++, i++) { table[i].type1 = COPY; table[i].size1 = size; table[i].mode1 = mode; }
    }
    for (mode = 0; mode <= 5; mode++)
        for (asize = 1; asize <= 4; asize++)
            for (csize = 4; csize <= 6; csize++, i++) {
                table[i].type1 = ADD; table[i].size1 = asize;
                table[i].type2 = COPY; table[i].size2 = csize; table[i].mode2 = mode;
            }
    for (mode = 6; mode <= 8; mode++)
        for (asize = 1; asize <= 4; asize++, i++) {
            table[i].type1 = ADD; table[i].size1 = asize;
            table[i].type2 = COPY; table[i].size2 = 4; table[i].mode2 = mode;
        }
    for (mode = 0; mode <= 8; mode++, i++) {
        table[i].type1 = COPY; table[i].size1 = 4; table[i].mode1 = mode;
        table[i].type2 = ADD; table[i].size2 = 1;
    }
}

typedef struct { const uint8_t *p, *end; } stream_t;

static int get_byte(stream_t *s, uint8_t *out) {
    if (s->p >= s->end) return -4;
    *out = *s->p++;
    return 0;
}

static int get_varint(stream_t *s, uint64_t *out) {
    uint64_t v = 0;
    int n;
    for (n = 0; n < 10; n++) {
        uint8_t b;
        if (get_byte(s, &b)) return -4;
        v = (v << 7) | (b & 0x7f);
        if (!(b & 0x80)) { *out = v; return 0; }
    }
    return -4;
}

static int read_file(const char *path, uint8_t **data, size_t *len) {
    FILE *f = fopen(path, "rb");
    long size;
    if (!f) return -1;
    if (fseek(f, 0, SEEK_END) || (size = ftell(f)) < 0 || fseek(f, 0, SEEK_SET)) { fclose(f); return -1; }
    *data = malloc(size > 0 ? (size_t) size : 1);
    if (!*data) { fclose(f); return -6; }
    if (size > 0 && fread(*data, 1, (size_t) size, f) != (size_t) size) { fclose(f); free(*data); return -1; }
    fclose(f);
    *len = (size_t) size;
    return 0;
}

static uint32_t adler32(const uint8_t *p, size_t n) {
    uint32_t a = 1, b = 0;
    size_t i;
    for (i = 0; i < n; i++) { a = (a + p[i]) % 65521; b = (b + a) % 65521; }
    return (b << 16) | a;
}

typedef struct { uint64_t near[4]; int next; uint64_t same[3 * 256]; } cache_t;

static int decode_addr(cache_t *c, stream_t *addrs, uint64_t here, int mode, uint64_t *out) {
    uint64_t addr, v;
    if (mode == 0) {
        if (get_varint(addrs, &addr)) return -4;
    } else if (mode == 1) {
        if (get_varint(addrs, &v) || v > here) return -4;
        addr = here - v;
    } else if (mode <= 5) {
        if (get_varint(addrs, &v)) return -4;
        addr = c->near[mode - 2] + v;
    } else {
        uint8_t b;
        if (get_byte(addrs, &b)) return -4;
        addr = c->same[(mode - 6) * 256 + b];
    }
    c->near[c->next] = addr;
    c->next = (c->next + 1) % 4;
    c->same[addr % (3 * 256)] = addr;
    *out = addr;
    return 0;
}

/* Applies the VCDIFF delta in patch to src; the new file's bytes go to *out. */
static int apply(const uint8_t *src, size_t src_len, const uint8_t *patch, size_t patch_len,
                 uint8_t **out, size_t *out_len) {
    stream_t s = { patch, patch + patch_len };
    uint8_t hdr;
    size_t cap = 1 << 16, len = 0;
    uint8_t *dst;

    if (patch_len < 5 || patch[0] != 0xD6 || patch[1] != 0xC3 || patch[2] != 0xC4) return -2;
    s.p += 4;
    if (get_byte(&s, &hdr)) return -2;
    if (hdr & (VCD_DECOMPRESS | VCD_CODETABLE)) return -3;
    if (hdr & VCD_APPHEADER) {
        uint64_t n;
        if (get_varint(&s, &n) || n > (uint64_t) (s.end - s.p)) return -4;
        s.p += n;
    }
    dst = malloc(cap);
    if (!dst) return -6;

    while (s.p < s.end) {
        uint8_t win, delta_ind;
        uint64_t seg_len = 0, seg_pos = 0, enc_len, tgt_len, data_len, inst_len, addr_len;
        const uint8_t *seg = NULL;
        uint32_t checksum = 0;
        stream_t data, inst, addrs;
        cache_t cache;
        size_t win_start;
        int rc = -4;

        if (get_byte(&s, &win)) goto fail;
        if (win & (VCD_SOURCE | VCD_TARGET)) {
            if (get_varint(&s, &seg_len) || get_varint(&s, &seg_pos)) goto fail;
            if (win & VCD_SOURCE) {
                if (seg_pos + seg_len > src_len) goto fail;
                seg = src + seg_pos;
            } else {
                if (seg_pos + seg_len > len) goto fail;
                seg = dst + seg_pos;
            }
        }
        if (get_varint(&s, &enc_len) || get_varint(&s, &tgt_len) || get_byte(&s, &delta_ind)) goto fail;
        if (delta_ind) { rc = -3; goto fail; }
        if (get_varint(&s, &data_len) || get_varint(&s, &inst_len) || get_varint(&s, &addr_len)) goto fail;
        if (win & VCD_ADLER32) {
            int k;
            uint8_t b;
            for (k = 0; k < 4; k++) {
                if (get_byte(&s, &b)) goto fail;
                checksum = (checksum << 8) | b;
            }
        }
        if (data_len + inst_len + addr_len > (uint64_t) (s.end - s.p)) goto fail;
        data.p = s.p; data.end = s.p + data_len;
        inst.p = data.end; inst.end = inst.p + inst_len;
        addrs.p = inst.end; addrs.end = addrs.p + addr_len;
        s.p = addrs.end;

        while (len + tgt_len > cap) {
            uint8_t *bigger;
            cap *= 2;
            bigger = realloc(dst, cap);
            if (!bigger) { rc = -6; goto fail; }
            /* a target-window source segment points into dst */
            if (seg && !(win & VCD_SOURCE)) seg = bigger + seg_pos;
            dst = bigger;
        }
        memset(&cache, 0, sizeof(cache));
        win_start = len;

        while (inst.p < inst.end) {
            uint8_t idx;
            int half;
            if (get_byte(&inst, &idx)) goto fail;
            for (half = 0; half < 2; half++) {
                int type = half ? table[idx].type2 : table[idx].type1;
                uint64_t size = half ? table[idx].size2 : table[idx].size1;
                int mode = half ? table[idx].mode2 : table[idx].mode1;
                uint64_t here = seg_len + (len - win_start);
                if (type == NOOP) continue;
                if (size == 0 && get_varint(&inst, &size)) goto fail;
                if (len - win_start + size > tgt_len) goto fail;
                if (type == ADD) {
                    if (size > (uint64_t) (data.end - data.p)) goto fail;
                    memcpy(dst + len, data.p, size);
                    data.p += size;
                    len += size;
                } else if (type == RUN) {
                    uint8_t b;
                    if (get_byte(&data, &b)) goto fail;
                    memset(dst + len, b, size);
                    len += size;
                } else {
                    uint64_t addr, k;
                    if (decode_addr(&cache, &addrs, here, mode, &addr) || addr >= here) goto fail;
                    for (k = 0; k < size; k++, addr++) {
                        dst[len++] = addr < seg_len ? seg[addr] : dst[win_start + (addr - seg_len)];
                    }
                }
            }
        }
        if (len - win_start != tgt_len) goto fail;
        if ((win & VCD_ADLER32) && adler32(dst + win_start, tgt_len) != checksum) { rc = -5; goto fail; }
        continue;
fail:
        free(dst);
        return rc;
    }
    *out = dst;
    *out_len = len;
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_nd_sdp_android_increment_AppFactoryApplyPatch_applyPatch(JNIEnv *env, jclass cls, jstring oldPath,
                                                                    jstring patchPath, jstring newPath) {
    const char *old_p, *patch_p, *new_p;
    uint8_t *src = NULL, *patch = NULL, *out = NULL;
    size_t src_len = 0, patch_len = 0, out_len = 0;
    int rc;
    (void) cls;

    if (!oldPath || !patchPath || !newPath) return -1;
    build_table();
    old_p = (*env)->GetStringUTFChars(env, oldPath, NULL);
    patch_p = (*env)->GetStringUTFChars(env, patchPath, NULL);
    new_p = (*env)->GetStringUTFChars(env, newPath, NULL);

    rc = read_file(old_p, &src, &src_len);
    if (!rc) rc = read_file(patch_p, &patch, &patch_len);
    if (!rc) rc = apply(src, src_len, patch, patch_len, &out, &out_len);
    if (!rc) {
        FILE *f = fopen(new_p, "wb");
        if (!f || fwrite(out, 1, out_len, f) != out_len) rc = -1;
        if (f && fclose(f)) rc = -1;
        if (rc) remove(new_p);
    }
    free(src);
    free(patch);
    free(out);
    (*env)->ReleaseStringUTFChars(env, oldPath, old_p);
    (*env)->ReleaseStringUTFChars(env, patchPath, patch_p);
    (*env)->ReleaseStringUTFChars(env, newPath, new_p);
    return rc;
}
