/*
 * Stand-in for the uninstall watcher libuninstall (service/UninstallListenerUtil.init). On a
 * phone the library leaves a watcher behind that, once the app's data folder is gone (the app
 * was uninstalled), runs "am start [--user N] -a android.intent.action.VIEW -d <url>" so that
 * the browser opens the feedback page. Here one watcher thread polls the folder given to init
 * (a later init replaces folder and URL) and, when the folder is gone, opens the URL as the
 * browser would: an HTTP GET of it (plain http only). init returns 0 once the watch is set.
 */
#include <jni.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <unistd.h>

#define MAXL 4096

static char watch_path[MAXL];
static char open_url[MAXL];
static int started;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void http_get(const char *url) {
    char host[256], port[16] = "80";
    const char *path;
    if (strncmp(url, "http://", 7) != 0) return;
    const char *h = url + 7;
    path = strchr(h, '/');
    if (!path) path = "/";
    size_t hl = (path > h ? (size_t) (path - h) : strlen(h));
    if (hl >= sizeof host) return;
    memcpy(host, h, hl);
    host[hl] = 0;
    char *colon = strchr(host, ':');
    if (colon) {
        *colon = 0;
        snprintf(port, sizeof port, "%s", colon + 1);
    }
    struct addrinfo hints = {0}, *res = NULL;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &res) != 0 || !res) return;
    int fd = socket(res->ai_family, res->ai_socktype, res->ai_protocol);
    if (fd >= 0 && connect(fd, res->ai_addr, res->ai_addrlen) == 0) {
        char req[MAXL + 512];
        int n = snprintf(req, sizeof req, "GET %s HTTP/1.0\r\nHost: %s\r\nUser-Agent: Browser\r\n\r\n", path, host);
        if (write(fd, req, n) == n) {
            char buf[1024];
            while (read(fd, buf, sizeof buf) > 0) {
            }
        }
    }
    if (fd >= 0) close(fd);
    freeaddrinfo(res);
}

static void *watch(void *arg) {
    (void) arg;
    for (;;) {
        char path[MAXL], url[MAXL];
        pthread_mutex_lock(&lock);
        snprintf(path, sizeof path, "%s", watch_path);
        snprintf(url, sizeof url, "%s", open_url);
        pthread_mutex_unlock(&lock);
        struct stat st;
        if (path[0] && stat(path, &st) != 0 && errno == ENOENT) {
            http_get(url);
            pthread_mutex_lock(&lock);
            if (strcmp(path, watch_path) == 0) watch_path[0] = 0;
            pthread_mutex_unlock(&lock);
        }
        usleep(200 * 1000);
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_service_UninstallListenerUtil_init(
        JNIEnv *env, jclass cls, jstring dir, jstring url, jstring serial) {
    (void) cls;
    (void) serial;
    if (!dir || !url) return -1;
    const char *d = (*env)->GetStringUTFChars(env, dir, NULL);
    const char *u = (*env)->GetStringUTFChars(env, url, NULL);
    pthread_mutex_lock(&lock);
    snprintf(watch_path, sizeof watch_path, "%s", d);
    snprintf(open_url, sizeof open_url, "%s", u);
    int ok = 0;
    if (!started) {
        pthread_t t;
        if (pthread_create(&t, NULL, watch, NULL) == 0) {
            pthread_detach(t);
            started = 1;
        } else {
            ok = -1;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, dir, d);
    (*env)->ReleaseStringUTFChars(env, url, u);
    return ok;
}
