/*
 * Stand-in for the native library "adscanjni" (class com.belvatro.safe.adscan.ScanJni), which is not
 * shipped. getDexClassList reads the dex file at the given path, or every *.dex file in the given
 * folder, and returns the names of the classes they define ("com.example.Foo"), as the ad scan
 * matches them against the ad-plugin library.
 */
#include <dirent.h>
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct { char **v; int n, cap; } names;

static uint32_t u32(const unsigned char *p) {
    return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t) p[3] << 24;
}

static void add(names *out, const char *s) {
    if (out->n == out->cap) {
        out->cap = out->cap ? out->cap * 2 : 64;
        out->v = realloc(out->v, out->cap * sizeof(char *));
    }
    out->v[out->n++] = strdup(s);
}

/* Adds the class names a dex file defines: class_defs -> type_ids -> string_ids -> MUTF-8 data. */
static void read_dex(const char *path, names *out) {
    FILE *fp = fopen(path, "rb");
    if (fp == NULL) return;
    fseek(fp, 0, SEEK_END);
    long size = ftell(fp);
    fseek(fp, 0, SEEK_SET);
    unsigned char *d = size > 0x70 ? malloc(size) : NULL;
    if (d == NULL || fread(d, 1, size, fp) != (size_t) size || memcmp(d, "dex\n", 4) != 0) {
        free(d);
        fclose(fp);
        return;
    }
    fclose(fp);
    uint32_t nstr = u32(d + 0x38), ostr = u32(d + 0x3c), ntype = u32(d + 0x40), otype = u32(d + 0x44);
    uint32_t ncls = u32(d + 0x60), ocls = u32(d + 0x64);
    for (uint32_t i = 0; i < ncls && ocls + i * 32 + 4 <= (uint32_t) size; i++) {
        uint32_t type = u32(d + ocls + i * 32);
        if (type >= ntype || otype + type * 4 + 4 > (uint32_t) size) continue;
        uint32_t str = u32(d + otype + type * 4);
        if (str >= nstr || ostr + str * 4 + 4 > (uint32_t) size) continue;
        uint32_t off = u32(d + ostr + str * 4);
        while (off < (uint32_t) size && (d[off] & 0x80)) off++; /* uleb128 length */
        off++;
        if (off >= (uint32_t) size || d[off] != 'L') continue;
        const char *desc = (const char *) d + off + 1;
        size_t len = strnlen(desc, size - off - 1);
        if (len == 0 || desc[len - 1] != ';') continue;
        char *name = strndup(desc, len - 1);
        for (char *p = name; *p; p++) if (*p == '/') *p = '.';
        add(out, name);
        free(name);
    }
    free(d);
}

JNIEXPORT jobjectArray JNICALL Java_com_belvatro_safe_adscan_ScanJni_getDexClassList(JNIEnv *env, jclass cls,
        jstring jpath) {
    if (jpath == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, jpath, NULL);
    char *path = strdup(c);
    (*env)->ReleaseStringUTFChars(env, jpath, c);
    names out = {0};
    DIR *dir = opendir(path);
    if (dir == NULL) {
        read_dex(path, &out);
    } else {
        struct dirent *e;
        while ((e = readdir(dir)) != NULL) {
            size_t n = strlen(e->d_name);
            if (n < 5 || strcmp(e->d_name + n - 4, ".dex") != 0) continue;
            char *file = malloc(strlen(path) + n + 2);
            sprintf(file, "%s/%s", path, e->d_name);
            read_dex(file, &out);
            free(file);
        }
        closedir(dir);
    }
    free(path);
    jobjectArray arr = (*env)->NewObjectArray(env, out.n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < out.n; i++) {
        (*env)->SetObjectArrayElement(env, arr, i, (*env)->NewStringUTF(env, out.v[i]));
        free(out.v[i]);
    }
    free(out.v);
    return arr;
}
