/*
 * Stand-in for libchecktrojan (ctrojan/CheckTrojan), the members the app's jobs call:
 *  - getMyParam(request): the request's signature, agreed with the server stand-in
 *    (BackgroundEndpoints.sign): 16 hex digits of the 64-bit FNV-1a hash of SIGN_KEY + request;
 *  - getMyFile2(in, out): decrypts a cloud config file (.sa) into its zip: each byte XORed with
 *    FILE_KEY (repeating), as the server stand-in encrypts it; 0 on success;
 *  - getMyParam2(text) / getMyParam3(stored): the form a secret (the Weibo token) is stored in,
 *    the text XORed with FILE_KEY in hex, and back;
 *  - getMyParam5(): the Weibo app secret, which is not shipped: empty.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static const char SIGN_KEY[] = "agj-config-sign";
static const char FILE_KEY[] = "agj-config-file";

static jstring str(JNIEnv *env, const char *s) { return (*env)->NewStringUTF(env, s); }

JNIEXPORT jstring JNICALL Java_com_belvatro_safe_ctrojan_CheckTrojan_getMyParam(JNIEnv *env, jclass c, jstring req) {
    (void) c;
    if (!req) return NULL;
    const char *r = (*env)->GetStringUTFChars(env, req, NULL);
    unsigned long long h = 14695981039346656037ULL;
    for (const char *p = SIGN_KEY; *p; p++) h = (h ^ (unsigned char) *p) * 1099511628211ULL;
    for (const char *p = r; *p; p++) h = (h ^ (unsigned char) *p) * 1099511628211ULL;
    (*env)->ReleaseStringUTFChars(env, req, r);
    char out[17];
    snprintf(out, sizeof out, "%016llx", h);
    return str(env, out);
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_ctrojan_CheckTrojan_getMyFile2(JNIEnv *env, jclass c, jstring in, jstring out) {
    (void) c;
    if (!in || !out) return -1;
    const char *ip = (*env)->GetStringUTFChars(env, in, NULL);
    const char *op = (*env)->GetStringUTFChars(env, out, NULL);
    int rc = -1;
    FILE *fi = fopen(ip, "rb");
    FILE *fo = fi ? fopen(op, "wb") : NULL;
    if (fi && fo) {
        size_t k = strlen(FILE_KEY), i = 0;
        int ch;
        while ((ch = fgetc(fi)) != EOF) {
            fputc(ch ^ (unsigned char) FILE_KEY[i++ % k], fo);
        }
        rc = 0;
    }
    if (fo) fclose(fo);
    if (fi) fclose(fi);
    (*env)->ReleaseStringUTFChars(env, in, ip);
    (*env)->ReleaseStringUTFChars(env, out, op);
    return rc;
}

JNIEXPORT jstring JNICALL Java_com_belvatro_safe_ctrojan_CheckTrojan_getMyParam2(JNIEnv *env, jclass c, jstring text) {
    (void) c;
    if (!text) return NULL;
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    size_t n = strlen(t), k = strlen(FILE_KEY);
    char *out = malloc(n * 2 + 1);
    for (size_t i = 0; i < n; i++) sprintf(out + 2 * i, "%02x", (unsigned char) (t[i] ^ FILE_KEY[i % k]));
    out[n * 2] = 0;
    (*env)->ReleaseStringUTFChars(env, text, t);
    jstring r = str(env, out);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_belvatro_safe_ctrojan_CheckTrojan_getMyParam3(JNIEnv *env, jclass c, jstring stored) {
    (void) c;
    if (!stored) return NULL;
    const char *s = (*env)->GetStringUTFChars(env, stored, NULL);
    size_t n = strlen(s) / 2, k = strlen(FILE_KEY);
    char *out = malloc(n + 1);
    for (size_t i = 0; i < n; i++) {
        unsigned int b = 0;
        sscanf(s + 2 * i, "%2x", &b);
        out[i] = (char) (b ^ (unsigned char) FILE_KEY[i % k]);
    }
    out[n] = 0;
    (*env)->ReleaseStringUTFChars(env, stored, s);
    jstring r = str(env, out);
    free(out);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_belvatro_safe_ctrojan_CheckTrojan_getMyParam5(JNIEnv *env, jclass c) {
    (void) c;
    return str(env, "");
}
