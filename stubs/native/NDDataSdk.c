/*
 * Stand-in for the big-data SDK's native library "NDDataSdk" (loaded by com.nd.datasdk.NDDataSdk):
 * initJni keeps the collect address the app gives (an http:// URL), sendBigDataJni POSTs the JSON
 * payload there (HTTP/1.1, Content-Type application/json) and succeeds on a 2xx answer, and
 * getLastErrorJni tells why the last call failed. https addresses are not supported here.
 */
#include <jni.h>
#include <netdb.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static char g_host[256];
static char g_port[8];
static char g_path[1024];
static char g_error[512] = "";
static int g_ready = 0;

static void set_error(const char *msg) {
    snprintf(g_error, sizeof(g_error), "%s", msg);
}

/* Splits http://host[:port]/path into the globals; 0 when the URL can be used. */
static int parse_url(const char *url) {
    const char *p, *slash, *colon;
    size_t n;
    if (strncmp(url, "http://", 7) != 0) {
        set_error("only http:// collect addresses are supported");
        return -1;
    }
    p = url + 7;
    slash = strchr(p, '/');
    if (!slash) slash = p + strlen(p);
    colon = memchr(p, ':', (size_t) (slash - p));
    n = (size_t) ((colon ? colon : slash) - p);
    if (n == 0 || n >= sizeof(g_host)) {
        set_error("bad host in collect address");
        return -1;
    }
    memcpy(g_host, p, n);
    g_host[n] = 0;
    if (colon) {
        n = (size_t) (slash - colon - 1);
        if (n == 0 || n >= sizeof(g_port)) {
            set_error("bad port in collect address");
            return -1;
        }
        memcpy(g_port, colon + 1, n);
        g_port[n] = 0;
    } else {
        strcpy(g_port, "80");
    }
    snprintf(g_path, sizeof(g_path), "%s", *slash ? slash : "/");
    return 0;
}

static int post(const char *body) {
    struct addrinfo hints, *res = NULL, *ai;
    struct timeval tv = { 10, 0 };
    int fd = -1, status = 0;
    char head[1600], resp[64];
    size_t len = strlen(body), off;
    ssize_t got;

    memset(&hints, 0, sizeof(hints));
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(g_host, g_port, &hints, &res) != 0) {
        set_error("cannot resolve the collect host");
        return 0;
    }
    for (ai = res; ai; ai = ai->ai_next) {
        fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
        if (fd < 0) continue;
        setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
        setsockopt(fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof(tv));
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) break;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    if (fd < 0) {
        set_error("cannot connect to the collect host");
        return 0;
    }
    snprintf(head, sizeof(head),
             "POST %s HTTP/1.1\r\nHost: %s:%s\r\nContent-Type: application/json; charset=utf-8\r\n"
             "Content-Length: %zu\r\nConnection: close\r\n\r\n", g_path, g_host, g_port, len);
    if (send(fd, head, strlen(head), 0) < 0) goto io_error;
    for (off = 0; off < len;) {
        ssize_t n = send(fd, body + off, len - off, 0);
        if (n <= 0) goto io_error;
        off += (size_t) n;
    }
    got = recv(fd, resp, sizeof(resp) - 1, 0);
    close(fd);
    if (got <= 0) {
        set_error("no answer from the collect host");
        return 0;
    }
    resp[got] = 0;
    if (sscanf(resp, "HTTP/%*s %d", &status) != 1) {
        set_error("not an HTTP answer");
        return 0;
    }
    if (status < 200 || status > 299) {
        snprintf(g_error, sizeof(g_error), "collect host answered HTTP %d", status);
        return 0;
    }
    g_error[0] = 0;
    return 1;
io_error:
    close(fd);
    set_error("sending to the collect host failed");
    return 0;
}

JNIEXPORT jboolean JNICALL
Java_com_nd_datasdk_NDDataSdk_initJni(JNIEnv *env, jclass cls, jstring appKey, jint consoleMask) {
    const char *url;
    (void) cls;
    (void) consoleMask;
    if (!appKey) {
        set_error("no collect address");
        return JNI_FALSE;
    }
    url = (*env)->GetStringUTFChars(env, appKey, NULL);
    g_ready = parse_url(url) == 0;
    (*env)->ReleaseStringUTFChars(env, appKey, url);
    return g_ready ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL
Java_com_nd_datasdk_NDDataSdk_sendBigDataJni(JNIEnv *env, jclass cls, jstring json, jboolean isOnline) {
    const char *body;
    int ok;
    (void) cls;
    (void) isOnline;
    if (!g_ready) {
        set_error("not initialised");
        return JNI_FALSE;
    }
    if (!json) {
        set_error("no payload");
        return JNI_FALSE;
    }
    body = (*env)->GetStringUTFChars(env, json, NULL);
    ok = post(body);
    (*env)->ReleaseStringUTFChars(env, json, body);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL
Java_com_nd_datasdk_NDDataSdk_getLastErrorJni(JNIEnv *env, jclass cls) {
    (void) cls;
    return (*env)->NewStringUTF(env, g_error);
}
