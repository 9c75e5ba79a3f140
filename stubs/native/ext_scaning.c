/*
 * Stand-in for the native file scanner "ext_scaning" (class com.belvatro.sdks.FileEnumerator), which
 * is not shipped. enumFiles walks the folder tree under pathRoot and reports, through the Java
 * callback onFoundFile(path, state), each file whose extension is one of exts (comma or semicolon
 * separated, e.g. "apk", case-insensitive) and whose size is at least minSize bytes, with state 0;
 * each folder it enters is reported with state 1. Returns the number of matching files.
 */
#include <dirent.h>
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

static int wanted(const char *name, const char *exts) {
    const char *dot = strrchr(name, '.');
    if (dot == NULL) return 0;
    dot++;
    size_t n = strlen(dot);
    for (const char *p = exts; *p;) {
        while (*p == ',' || *p == ';' || *p == '.' || *p == ' ') p++;
        size_t len = strcspn(p, ",; ");
        if (len == n && len > 0 && strncasecmp(p, dot, len) == 0) return 1;
        p += len;
    }
    return 0;
}

static int walk(JNIEnv *env, jobject self, jmethodID cb, const char *dir, const char *exts, int minSize, int depth) {
    DIR *d = opendir(dir);
    if (d == NULL || depth > 32) {
        if (d) closedir(d);
        return 0;
    }
    jstring jdir = (*env)->NewStringUTF(env, dir);
    (*env)->CallVoidMethod(env, self, cb, jdir, 1);
    (*env)->DeleteLocalRef(env, jdir);
    int found = 0;
    struct dirent *e;
    while ((e = readdir(d)) != NULL && !(*env)->ExceptionCheck(env)) {
        if (e->d_name[0] == '.' && (e->d_name[1] == 0 || (e->d_name[1] == '.' && e->d_name[2] == 0))) continue;
        char *path = malloc(strlen(dir) + strlen(e->d_name) + 2);
        sprintf(path, "%s/%s", dir, e->d_name);
        struct stat st;
        if (lstat(path, &st) == 0) {
            if (S_ISDIR(st.st_mode)) {
                found += walk(env, self, cb, path, exts, minSize, depth + 1);
            } else if (S_ISREG(st.st_mode) && st.st_size >= minSize && wanted(e->d_name, exts)) {
                jstring jpath = (*env)->NewStringUTF(env, path);
                (*env)->CallVoidMethod(env, self, cb, jpath, 0);
                (*env)->DeleteLocalRef(env, jpath);
                found++;
            }
        }
        free(path);
    }
    closedir(d);
    return found;
}

JNIEXPORT jint JNICALL Java_com_belvatro_sdks_FileEnumerator_enumFiles(JNIEnv *env, jobject self, jstring jroot,
        jstring jexts, jint minSize) {
    if (jroot == NULL) return 0;
    jmethodID cb = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "onFoundFile", "(Ljava/lang/String;I)V");
    if (cb == NULL) return 0;
    const char *root = (*env)->GetStringUTFChars(env, jroot, NULL);
    const char *exts = jexts ? (*env)->GetStringUTFChars(env, jexts, NULL) : "";
    size_t n = strlen(root);
    char *dir = strdup(root);
    if (n > 1 && dir[n - 1] == '/') dir[n - 1] = 0;
    int found = walk(env, self, cb, dir, exts, minSize, 0);
    free(dir);
    (*env)->ReleaseStringUTFChars(env, jroot, root);
    if (jexts) (*env)->ReleaseStringUTFChars(env, jexts, exts);
    return found;
}
