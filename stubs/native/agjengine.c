/*
 * Stand-in for the native virus and ad-plugin engine "agjengine" (class com.belvatro.sdks.AgjScanEngine),
 * which is not shipped. It does the engine's work on the app's own library files: bg.dat (virus
 * library) and adfile.dat (ad-plugin library), whose paths it reads from AgjScanEngine's static fields
 * DATABASE_FILE and AD_BASE_FILE. Both are UTF-8 text, one record a line, fields split by '|':
 *   bg.dat      T|<virus library time, epoch seconds>      R|<rule library time, epoch seconds>
 *               P|<package name>|<level>|<name>|<description>    matched by package name
 *               S|<signature md5>|<level>|<name>|<description>   matched by signature digest
 *               H|<file md5>|<level>|<name>|<description>        matched by file hash
 *               G|<package name>|<app label>                     a protected (genuine) app
 *   adfile.dat  V|<ad library version>
 *               F|<feature id>|<class name prefix>|<ad id>|<min sdk>|<max sdk>
 *               D|<ad id>|<level>|<title>|<description>|<style id>|<action id>
 *               S|<style id>|<title>|<description>
 *               A|<action id>|<level>|<title>|<description>
 * A level >= 1 is a virus, <= -10 a risk (the levels of TrojansCenter). Only the natives the app
 * calls are here.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define MAXF 8

typedef struct { char *text; char *line; char *f[MAXF]; int n; } rec;
typedef struct { rec *r; int n, cap, loaded; } lib;

static lib bg, ad;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void lib_free(lib *l) {
    for (int i = 0; i < l->n; i++) { free(l->r[i].line); free(l->r[i].text); }
    free(l->r);
    memset(l, 0, sizeof(*l));
}

static char *lib_path(JNIEnv *env, jclass cls, const char *field) {
    jfieldID id = (*env)->GetStaticFieldID(env, cls, field, "Ljava/lang/String;");
    if (id == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jstring s = (jstring) (*env)->GetStaticObjectField(env, cls, id);
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *out = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return out;
}

static void add_line(lib *l, const char *text) {
    if (l->n == l->cap) {
        l->cap = l->cap ? l->cap * 2 : 64;
        l->r = realloc(l->r, l->cap * sizeof(rec));
    }
    rec *r = &l->r[l->n++];
    r->text = strdup(text);
    r->line = strdup(text);
    r->n = 0;
    char *p = r->line;
    while (r->n < MAXF) {
        r->f[r->n++] = p;
        p = strchr(p, '|');
        if (p == NULL) break;
        *p++ = 0;
    }
}

/* Reads the library file once; a missing file is tried again on the next call. */
static lib *lib_load(JNIEnv *env, jclass cls, lib *l, const char *field) {
    if (l->loaded) return l;
    char *path = lib_path(env, cls, field);
    FILE *fp = path ? fopen(path, "r") : NULL;
    free(path);
    if (fp == NULL) return l;
    char *buf = NULL;
    size_t cap = 0;
    ssize_t len;
    while ((len = getline(&buf, &cap, fp)) >= 0) {
        while (len > 0 && (buf[len - 1] == '\n' || buf[len - 1] == '\r')) buf[--len] = 0;
        if (len == 0 || buf[0] == '#') continue;
        add_line(l, buf);
    }
    free(buf);
    fclose(fp);
    l->loaded = 1;
    return l;
}

static rec *find(lib *l, const char *type, const char *key, int minFields) {
    for (int i = 0; i < l->n; i++) {
        rec *r = &l->r[i];
        if (r->n >= minFields && strcmp(r->f[0], type) == 0 && (key == NULL || strcmp(r->f[1], key) == 0)) return r;
    }
    return NULL;
}

static char *jstr(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *out = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return out;
}

/* Appends text to a growing buffer, escaping it as a JSON string when quote is set. */
static void put(char **buf, size_t *len, const char *text, int quote) {
    size_t need = *len + strlen(text) * 2 + 3;
    *buf = realloc(*buf, need);
    char *o = *buf + *len;
    if (quote) *o++ = '"';
    for (const char *p = text; *p; p++) {
        if (quote && (*p == '"' || *p == '\\')) *o++ = '\\';
        *o++ = *p;
    }
    if (quote) *o++ = '"';
    *o = 0;
    *len = o - *buf;
}

static jstring done(JNIEnv *env, char *buf) {
    jstring s = buf ? (*env)->NewStringUTF(env, buf) : NULL;
    free(buf);
    pthread_mutex_unlock(&lock);
    return s;
}

static jint version(JNIEnv *env, jclass cls, const char *type) {
    pthread_mutex_lock(&lock);
    rec *r = find(lib_load(env, cls, &bg, "DATABASE_FILE"), type, NULL, 2);
    jint v = r ? atoi(r->f[1]) : 0;
    pthread_mutex_unlock(&lock);
    return v;
}

JNIEXPORT jint JNICALL Java_com_belvatro_sdks_AgjScanEngine_getBgTVer(JNIEnv *env, jclass cls) {
    return version(env, cls, "T");
}

JNIEXPORT jint JNICALL Java_com_belvatro_sdks_AgjScanEngine_getBgRVer(JNIEnv *env, jclass cls) {
    return version(env, cls, "R");
}

JNIEXPORT void JNICALL Java_com_belvatro_sdks_AgjScanEngine_resetBgLib(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    lib_free(&bg);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_belvatro_sdks_AgjScanEngine_resetAdLib(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    lib_free(&ad);
    pthread_mutex_unlock(&lock);
}

/* {level, name, description} of the first record matching the package name or the digest, else null. */
JNIEXPORT jobjectArray JNICALL Java_com_belvatro_sdks_AgjScanEngine_checkTrojan(JNIEnv *env, jclass cls,
        jstring jpkg, jstring jkey) {
    char *pkg = jstr(env, jpkg), *key = jstr(env, jkey);
    pthread_mutex_lock(&lock);
    lib *l = lib_load(env, cls, &bg, "DATABASE_FILE");
    rec *hit = NULL;
    for (int i = 0; i < l->n && hit == NULL; i++) {
        rec *r = &l->r[i];
        if (r->n < 5) continue;
        if ((pkg && strcmp(r->f[0], "P") == 0 && strcmp(r->f[1], pkg) == 0)
                || (key && (strcmp(r->f[0], "S") == 0 || strcmp(r->f[0], "H") == 0)
                    && strcasecmp(r->f[1], key) == 0)) hit = r;
    }
    jobjectArray out = NULL;
    if (hit) {
        out = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "java/lang/String"), NULL);
        for (int i = 0; i < 3; i++)
            (*env)->SetObjectArrayElement(env, out, i, (*env)->NewStringUTF(env, hit->f[2 + i]));
    }
    pthread_mutex_unlock(&lock);
    free(pkg);
    free(key);
    return out;
}

/* The protected apps' package names, comma separated. */
JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_getProtectApps(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    lib *l = lib_load(env, cls, &bg, "DATABASE_FILE");
    char *buf = calloc(1, 1);
    size_t len = 0;
    for (int i = 0; i < l->n; i++) {
        if (l->r[i].n < 3 || strcmp(l->r[i].f[0], "G") != 0) continue;
        if (len) put(&buf, &len, ",", 0);
        put(&buf, &len, l->r[i].f[1], 0);
    }
    return done(env, buf);
}

/* True when the app wears a protected app's label under another package name (an imitation). */
JNIEXPORT jboolean JNICALL Java_com_belvatro_sdks_AgjScanEngine_checkProtectApp(JNIEnv *env, jclass cls,
        jstring jpkg, jstring jlabel) {
    char *pkg = jstr(env, jpkg), *label = jstr(env, jlabel);
    jboolean fake = JNI_FALSE;
    pthread_mutex_lock(&lock);
    lib *l = lib_load(env, cls, &bg, "DATABASE_FILE");
    for (int i = 0; i < l->n && pkg && label; i++) {
        rec *r = &l->r[i];
        if (r->n >= 3 && strcmp(r->f[0], "G") == 0 && strcmp(r->f[2], label) == 0 && strcmp(r->f[1], pkg) != 0)
            fake = JNI_TRUE;
    }
    pthread_mutex_unlock(&lock);
    free(pkg);
    free(label);
    return fake;
}

/*
 * Adds library records sent by the update server to bg.dat (records already there are skipped) and
 * stamps the virus library time with ver. Returns the number of records added, or -1.
 */
JNIEXPORT jint JNICALL Java_com_belvatro_sdks_AgjScanEngine_updateBgLib(JNIEnv *env, jclass cls, jint ver,
        jint index, jobjectArray lines, jint size) {
    char *path = lib_path(env, cls, "DATABASE_FILE");
    if (path == NULL || lines == NULL) { free(path); return -1; }
    pthread_mutex_lock(&lock);
    lib_free(&bg);
    lib_load(env, cls, &bg, "DATABASE_FILE");
    char tmp[4096];
    snprintf(tmp, sizeof tmp, "%s.tmp", path);
    FILE *fp = fopen(tmp, "w");
    int added = -1;
    if (fp) {
        added = 0;
        fprintf(fp, "T|%d\n", ver);
        for (int i = 0; i < bg.n; i++) {
            if (strcmp(bg.r[i].f[0], "T") == 0) continue;
            fprintf(fp, "%s\n", bg.r[i].text);
        }
        int count = (*env)->GetArrayLength(env, lines);
        for (int i = index; i < count && i < index + size; i++) {
            char *line = jstr(env, (jstring) (*env)->GetObjectArrayElement(env, lines, i));
            if (line == NULL || line[0] == 0 || line[0] == 'T') { free(line); continue; }
            int known = 0;
            for (int j = 0; j < bg.n && !known; j++) known = strcmp(bg.r[j].text, line) == 0;
            if (!known) { fprintf(fp, "%s\n", line); added++; }
            free(line);
        }
        fclose(fp);
        if (rename(tmp, path) != 0) added = -1;
    }
    lib_free(&bg);
    pthread_mutex_unlock(&lock);
    free(path);
    return added;
}

/* Whether a class name (dots or slashes) starts with prefix (dots or slashes). */
static int class_match(const char *name, const char *prefix) {
    for (; *prefix; prefix++, name++) {
        char a = *name == '/' ? '.' : *name, b = *prefix == '/' ? '.' : *prefix;
        if (a != b) return 0;
    }
    return 1;
}

/* The id of the ad feature a class belongs to, or null. */
JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_checkAd(JNIEnv *env, jclass cls, jstring jname) {
    char *name = jstr(env, jname);
    char *buf = NULL;
    size_t len = 0;
    pthread_mutex_lock(&lock);
    lib *l = lib_load(env, cls, &ad, "AD_BASE_FILE");
    for (int i = 0; i < l->n && name && buf == NULL; i++) {
        rec *r = &l->r[i];
        if (r->n >= 4 && strcmp(r->f[0], "F") == 0 && class_match(name, r->f[2])) put(&buf, &len, r->f[1], 0);
    }
    free(name);
    return done(env, buf);
}

/* The ads (comma separated ids) of the features ids[i] valid for sdk versions lows[i]..highs[i]. */
JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_getAdsByFetureIds(JNIEnv *env, jclass cls,
        jintArray jids, jintArray jlows, jintArray jhighs) {
    int n = jids ? (*env)->GetArrayLength(env, jids) : 0;
    jint *ids = n ? (*env)->GetIntArrayElements(env, jids, NULL) : NULL;
    jint *lows = jlows ? (*env)->GetIntArrayElements(env, jlows, NULL) : NULL;
    jint *highs = jhighs ? (*env)->GetIntArrayElements(env, jhighs, NULL) : NULL;
    char *buf = calloc(1, 1);
    size_t len = 0;
    pthread_mutex_lock(&lock);
    lib *l = lib_load(env, cls, &ad, "AD_BASE_FILE");
    for (int i = 0; i < l->n; i++) {
        rec *r = &l->r[i];
        if (r->n < 6 || strcmp(r->f[0], "F") != 0) continue;
        for (int k = 0; k < n; k++) {
            int lo = lows ? lows[k] : 0, hi = highs ? highs[k] : 0x7fffffff;
            if (atoi(r->f[1]) != ids[k] || atoi(r->f[4]) > hi || atoi(r->f[5]) < lo) continue;
            char key[32];
            snprintf(key, sizeof key, ",%s,", r->f[3]);
            char *all = malloc(len + 3);
            sprintf(all, ",%s,", buf);
            if (strstr(all, key) == NULL) {
                if (len) put(&buf, &len, ",", 0);
                put(&buf, &len, r->f[3], 0);
            }
            free(all);
        }
    }
    if (ids) (*env)->ReleaseIntArrayElements(env, jids, ids, JNI_ABORT);
    if (lows) (*env)->ReleaseIntArrayElements(env, jlows, lows, JNI_ABORT);
    if (highs) (*env)->ReleaseIntArrayElements(env, jhighs, highs, JNI_ABORT);
    return done(env, buf);
}

/* A record of adfile.dat as JSON: names[k] is the key of field k+1, numeric when it starts with '#'. */
static jstring ad_json(JNIEnv *env, jclass cls, const char *type, jint id, const char **names, int count) {
    char key[32];
    snprintf(key, sizeof key, "%d", id);
    pthread_mutex_lock(&lock);
    rec *r = find(lib_load(env, cls, &ad, "AD_BASE_FILE"), type, key, count + 1);
    char *buf = NULL;
    size_t len = 0;
    if (r) {
        put(&buf, &len, "{", 0);
        for (int k = 0; k < count; k++) {
            int num = names[k][0] == '#';
            if (k) put(&buf, &len, ",", 0);
            put(&buf, &len, names[k] + num, 1);
            put(&buf, &len, ":", 0);
            put(&buf, &len, r->f[k + 1], !num);
        }
        put(&buf, &len, "}", 0);
    }
    return done(env, buf);
}

JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_getAdInfoById(JNIEnv *env, jclass cls, jint id) {
    static const char *names[] = {"#id", "#level", "title", "desc", "#style", "#action"};
    return ad_json(env, cls, "D", id, names, 6);
}

JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_getStyleInfoById(JNIEnv *env, jclass cls, jint id) {
    static const char *names[] = {"#id", "title", "desc"};
    return ad_json(env, cls, "S", id, names, 3);
}

JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_getActionInfoById(JNIEnv *env, jclass cls, jint id) {
    static const char *names[] = {"#id", "#level", "title", "desc"};
    return ad_json(env, cls, "A", id, names, 4);
}

JNIEXPORT jstring JNICALL Java_com_belvatro_sdks_AgjScanEngine_getAdEngineVer(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    rec *r = find(lib_load(env, cls, &ad, "AD_BASE_FILE"), "V", NULL, 2);
    return done(env, r ? strdup(r->f[1]) : NULL);
}
