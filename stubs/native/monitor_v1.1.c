/*
 * Stand-in for the junk monitor libmonitor_v1.1 (optimize/monitoring/CleanMonitoringInterface).
 * garbage_monitor_start walks <sdcard>/Android/data/<pkg>/cache at once and then every
 * triggerMaxMS (when above 0) on its own thread. Each app with cached files gives one
 * GarbageDataResult (files joined by ';'), kept until clean_all_garbage_data_result, and each
 * round that finds any is reported through the static notifyTrashCleanCallback(result[], time).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <dirent.h>
#include <sys/stat.h>
#include <pthread.h>
#include <unistd.h>
#include <time.h>

#define MAXL 4096
#define MAXG 256

typedef struct { char pkg[256]; char parent[MAXL]; char *files; long long size; } garbage_t;

static garbage_t found[MAXG];
static int nfound;
static char sdcard[MAXL];
static long long period_ms;
static int generation;
static JavaVM *vm;
static jclass iface_cls, result_cls;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void clear_found(void) {
    for (int i = 0; i < nfound; i++) free(found[i].files);
    nfound = 0;
}

static void add_file(garbage_t *g, const char *path, long long size) {
    size_t old = g->files ? strlen(g->files) : 0;
    g->files = realloc(g->files, old + strlen(path) + 2);
    if (old) g->files[old++] = ';';
    strcpy(g->files + old, path);
    g->size += size;
}

static void walk(const char *dir, garbage_t *g) {
    DIR *d = opendir(dir);
    if (!d) return;
    struct dirent *e;
    char p[MAXL];
    struct stat st;
    while ((e = readdir(d))) {
        if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
        snprintf(p, sizeof p, "%s/%s", dir, e->d_name);
        if (lstat(p, &st)) continue;
        if (S_ISDIR(st.st_mode)) walk(p, g);
        else if (S_ISREG(st.st_mode)) add_file(g, p, st.st_size);
    }
    closedir(d);
}

/* one round over the app folders; returns how many apps hold junk */
static int scan(void) {
    char base[MAXL], dir[MAXL];
    snprintf(base, sizeof base, "%s/Android/data", sdcard);
    clear_found();
    DIR *d = opendir(base);
    if (!d) return 0;
    struct dirent *e;
    while ((e = readdir(d)) && nfound < MAXG) {
        if (e->d_name[0] == '.') continue;
        snprintf(dir, sizeof dir, "%s/%s/cache", base, e->d_name);
        garbage_t *g = &found[nfound];
        memset(g, 0, sizeof *g);
        snprintf(g->pkg, sizeof g->pkg, "%s", e->d_name);
        snprintf(g->parent, sizeof g->parent, "%s", dir);
        walk(dir, g);
        if (g->files) nfound++;
    }
    closedir(d);
    return nfound;
}

static jobjectArray to_java(JNIEnv *env) {
    jmethodID ctor = (*env)->GetMethodID(env, result_cls, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IJ)V");
    jobjectArray arr = (*env)->NewObjectArray(env, nfound, result_cls, NULL);
    for (int i = 0; i < nfound; i++) {
        garbage_t *g = &found[i];
        jstring pkg = (*env)->NewStringUTF(env, g->pkg);
        jstring name = (*env)->NewStringUTF(env, "cache");
        jstring parent = (*env)->NewStringUTF(env, g->parent);
        jstring files = (*env)->NewStringUTF(env, g->files);
        jobject o = (*env)->NewObject(env, result_cls, ctor, pkg, pkg, name, name, parent, files, 0, (jlong)g->size);
        (*env)->SetObjectArrayElement(env, arr, i, o);
        (*env)->DeleteLocalRef(env, o);
        (*env)->DeleteLocalRef(env, pkg);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, parent);
        (*env)->DeleteLocalRef(env, files);
    }
    return arr;
}

static void report(JNIEnv *env) {
    pthread_mutex_lock(&lock);
    int n = scan();
    jobjectArray arr = n > 0 ? to_java(env) : NULL;
    pthread_mutex_unlock(&lock);
    if (!arr) return;
    jmethodID cb = (*env)->GetStaticMethodID(env, iface_cls, "notifyTrashCleanCallback",
        "([Lcom/belvatro/safe/optimize/monitoring/GarbageDataResult;J)V");
    (*env)->CallStaticVoidMethod(env, iface_cls, cb, arr, (jlong)time(NULL) * 1000LL);
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env), (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, arr);
}

static void *loop(void *arg) {
    int gen = (int)(long)arg;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **)&env, NULL)) return NULL;
    while (gen == generation) {
        usleep((useconds_t)(period_ms * 1000));
        if (gen != generation) break;
        report(env);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void keep_classes(JNIEnv *env, jobject thiz) {
    if (!iface_cls) iface_cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
    if (!result_cls) {
        /* found through the interface class's loader, which is the app's */
        jclass c = (*env)->FindClass(env, "com/belvatro/safe/optimize/monitoring/GarbageDataResult");
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
        if (c) result_cls = (*env)->NewGlobalRef(env, c);
    }
    (*env)->GetJavaVM(env, &vm);
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_monitoring_CleanMonitoringInterface_garbage_1monitor_1start(
        JNIEnv *env, jobject thiz, jstring apkPath, jstring dataPath, jstring sdcardPath, jlong triggerMaxMS, jlong triggerMinMS) {
    keep_classes(env, thiz);
    if (!result_cls) return -1;
    const char *s = (*env)->GetStringUTFChars(env, sdcardPath, NULL);
    snprintf(sdcard, sizeof sdcard, "%s", s);
    (*env)->ReleaseStringUTFChars(env, sdcardPath, s);
    period_ms = triggerMaxMS;
    generation++;
    report(env);
    if (period_ms > 0) {
        pthread_t t;
        if (!pthread_create(&t, NULL, loop, (void *)(long)generation)) pthread_detach(t);
    }
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_monitoring_CleanMonitoringInterface_clean_1all_1garbage_1data_1result(
        JNIEnv *env, jobject thiz) {
    pthread_mutex_lock(&lock);
    clear_found();
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_belvatro_safe_optimize_monitoring_CleanMonitoringInterface_get_1current_1garbage_1data_1result(
        JNIEnv *env, jobject thiz) {
    keep_classes(env, thiz);
    if (!result_cls) return NULL;
    pthread_mutex_lock(&lock);
    jobjectArray arr = to_java(env);
    pthread_mutex_unlock(&lock);
    return arr;
}
