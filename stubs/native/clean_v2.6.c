/*
 * Stand-in for the clean engine libclean_v2.6 (optimize/OptimizeInterface natives).
 * It walks the real folders named by the app's rules file and reports each hit through the
 * Java callbacks Show_*_Info(String info, int flag), one record per call, fields split by '|'.
 *
 * Rules file (written by unnamed.CacheRuleManager from assets/clean_rules.txt), tab separated:
 *   ROOT <dir>                      storage root the relative dirs hang from
 *   I <pkg>                         an installed package
 *   C <pkg> <app> <dir> <desc> <descDel> <garbage 0/1> <share 0/1> <white suffixes, comma list>
 *                                   a cache folder; pkg "*" stands for every folder name under
 *                                   Android/data, put into the dir at "{pkg}" (installed apps only)
 *   A <name> <dir>                  ad folder
 *   W <dir>                         white path (kept: reported with the white mark, never as junk)
 * Records:
 *   C|pkg|app|dir|desc|descDel|flags|white|file|size  cache rule hit of an installed app (flags: 1 garbage,
 *                                                      2 share; white 4: white suffix or white path)
 *   R|pkg|app|dir|desc|white|file|size         residue of an app not installed: a cache rule folder
 *                                              (Uninstall_Scanning) or Android/data/<pkg> (Remain_Scanning)
 *   D|pkg|dir|file|size                        app files Android/data/<pkg>/files of an installed app
 *   G|type|file|size                           system garbage: 17 LOST.DIR, 18 log, 19 tmp, 20 thumbnail
 *   A|name|dir|file|size                       ad garbage
 *   B|file|size|mtime / K|file|size            big file / apk file
 *   W|dir                                      white path that exists
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <dirent.h>
#include <sys/stat.h>
#include <strings.h>
#include <pthread.h>

#define MAXL 4096
#define MAXR 2048

typedef struct { char kind; char *f[9]; int n; } rule_t;

static char root[MAXL];
static rule_t rules[MAXR];
static int nrules;
static char *installed[MAXR];
static int ninstalled;
/* the rules and the walk state are shared: one scan at a time */
static pthread_mutex_t engine = PTHREAD_MUTEX_INITIALIZER;

static void free_rules(void) {
    for (int i = 0; i < nrules; i++) for (int j = 0; j < rules[i].n; j++) free(rules[i].f[j]);
    for (int i = 0; i < ninstalled; i++) free(installed[i]);
    nrules = ninstalled = 0;
    root[0] = 0;
}

static int load_rules(const char *path) {
    free_rules();
    FILE *fp = fopen(path, "r");
    if (!fp) return -1;
    char line[MAXL];
    while (fgets(line, sizeof line, fp)) {
        line[strcspn(line, "\r\n")] = 0;
        if (!line[0] || line[0] == '#') continue;
        char *save = NULL, *tok = strtok_r(line, "\t", &save);
        if (!tok) continue;
        if (!strcmp(tok, "ROOT")) {
            tok = strtok_r(NULL, "\t", &save);
            if (tok) snprintf(root, sizeof root, "%s", tok);
        } else if (!strcmp(tok, "I")) {
            tok = strtok_r(NULL, "\t", &save);
            if (tok && ninstalled < MAXR) installed[ninstalled++] = strdup(tok);
        } else if (nrules < MAXR && strlen(tok) == 1) {
            rule_t *r = &rules[nrules++];
            r->kind = tok[0];
            r->n = 0;
            while ((tok = strtok_r(NULL, "\t", &save)) && r->n < 9) r->f[r->n++] = strdup(tok);
        }
    }
    fclose(fp);
    return 0;
}

static int is_installed(const char *pkg) {
    for (int i = 0; i < ninstalled; i++) if (!strcmp(installed[i], pkg)) return 1;
    return 0;
}

static const char *fld(rule_t *r, int i) { return i < r->n ? r->f[i] : ""; }

static void join(char *out, const char *dir, const char *rel) {
    snprintf(out, MAXL, "%s/%s", dir, rel);
}

/* the Java side of one scan */
typedef struct { JNIEnv *env; jobject thiz; jmethodID cb; long count; } sink_t;

static void emit(sink_t *s, const char *rec) {
    jstring js = (*s->env)->NewStringUTF(s->env, rec);
    (*s->env)->CallVoidMethod(s->env, s->thiz, s->cb, js, 0);
    (*s->env)->DeleteLocalRef(s->env, js);
    if ((*s->env)->ExceptionCheck(s->env)) (*s->env)->ExceptionDescribe(s->env), (*s->env)->ExceptionClear(s->env);
    s->count++;
}

static int sink_init(sink_t *s, JNIEnv *env, jobject thiz, const char *name) {
    s->env = env; s->thiz = thiz; s->count = 0;
    jclass c = (*env)->GetObjectClass(env, thiz);
    s->cb = (*env)->GetMethodID(env, c, name, "(Ljava/lang/String;I)V");
    return s->cb != NULL;
}

static int is_white(const char *path) {
    char w[MAXL];
    for (int i = 0; i < nrules; i++) {
        if (rules[i].kind != 'W') continue;
        join(w, root, fld(&rules[i], 0));
        size_t n = strlen(w);
        if (!strncmp(path, w, n) && (path[n] == 0 || path[n] == '/')) return 1;
    }
    return 0;
}

static const char *suffix(const char *name) {
    const char *dot = strrchr(name, '.');
    return (dot && dot != name && dot[1]) ? dot + 1 : NULL;
}

static int in_list(const char *item, const char *commalist) {
    if (!item || !commalist || !*commalist) return 0;
    size_t n = strlen(item);
    const char *p = commalist;
    while (*p) {
        const char *e = strchr(p, ',');
        size_t len = e ? (size_t)(e - p) : strlen(p);
        if (len == n && !strncasecmp(p, item, n)) return 1;
        if (!e) break;
        p = e + 1;
    }
    return 0;
}

typedef void (*visit_fn)(const char *file, struct stat *st, void *ctx);

/* walks every file under dir (depth first); white paths are skipped when skip_white is set */
static int skip_white = 1;

static void walk(const char *dir, visit_fn fn, void *ctx) {
    DIR *d = opendir(dir);
    if (!d) return;
    struct dirent *e;
    char p[MAXL];
    struct stat st;
    while ((e = readdir(d))) {
        if (!strcmp(e->d_name, ".") || !strcmp(e->d_name, "..")) continue;
        join(p, dir, e->d_name);
        if (lstat(p, &st)) continue;
        if (skip_white && is_white(p)) continue;
        if (S_ISDIR(st.st_mode)) walk(p, fn, ctx);
        else if (S_ISREG(st.st_mode)) fn(p, &st, ctx);
    }
    closedir(d);
}

typedef struct { sink_t *s; char head[MAXL]; const char *white; } rec_ctx;

static void visit_cache(const char *file, struct stat *st, void *v) {
    rec_ctx *c = v;
    char rec[MAXL * 2];
    int white = in_list(suffix(strrchr(file, '/') + 1), c->white) || is_white(file);
    snprintf(rec, sizeof rec, "%s|%d|%s|%lld", c->head, white ? 4 : 0, file, (long long)st->st_size);
    emit(c->s, rec);
}

static void visit_plain(const char *file, struct stat *st, void *v) {
    rec_ctx *c = v;
    char rec[MAXL * 2];
    snprintf(rec, sizeof rec, "%s|%s|%lld", c->head, file, (long long)st->st_size);
    emit(c->s, rec);
}

static char *jstr(JNIEnv *env, jstring s) {
    if (!s) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

/* one cache rule folder: C records for an installed app, R records for a removed one */
static void scan_rule_dir(sink_t *s, rule_t *r, const char *pkg, const char *app, const char *dir, char kind) {
    struct stat st;
    if (stat(dir, &st) || !S_ISDIR(st.st_mode)) return;
    rec_ctx c = { s, "", fld(r, 7) };
    if (kind == 'C') {
        int base = (atoi(fld(r, 5)) ? 1 : 0) | (atoi(fld(r, 6)) ? 2 : 0);
        snprintf(c.head, sizeof c.head, "C|%s|%s|%s|%s|%s|%d", pkg, app, dir, fld(r, 3), fld(r, 4), base);
    } else {
        snprintf(c.head, sizeof c.head, "R|%s|%s|%s|%s", pkg, app, dir, fld(r, 3));
    }
    skip_white = 0;
    walk(dir, visit_cache, &c);
    skip_white = 1;
}

/* cache rules of installed apps (kind C) or of apps no longer installed (kind R) */
static void scan_cache_rules(sink_t *s, int want_installed, char kind) {
    char dir[MAXL], rel[MAXL], base[MAXL];
    for (int i = 0; i < nrules; i++) {
        rule_t *r = &rules[i];
        if (r->kind != 'C') continue;
        if (strcmp(fld(r, 0), "*")) {
            if (is_installed(fld(r, 0)) != want_installed) continue;
            join(dir, root, fld(r, 2));
            scan_rule_dir(s, r, fld(r, 0), fld(r, 1), dir, kind);
            continue;
        }
        if (!want_installed) continue;
        join(base, root, "Android/data");
        DIR *d = opendir(base);
        if (!d) continue;
        struct dirent *e;
        while ((e = readdir(d))) {
            if (e->d_name[0] == '.' || !is_installed(e->d_name)) continue;
            const char *at = strstr(fld(r, 2), "{pkg}");
            if (!at) continue;
            snprintf(rel, sizeof rel, "%.*s%s%s", (int)(at - fld(r, 2)), fld(r, 2), e->d_name, at + 5);
            join(dir, root, rel);
            scan_rule_dir(s, r, e->d_name, e->d_name, dir, kind);
        }
        closedir(d);
    }
}

typedef struct { sink_t *s; int in_lost; } sys_ctx;

static void visit_sys(const char *file, struct stat *st, void *v) {
    sys_ctx *c = v;
    const char *name = strrchr(file, '/') + 1;
    const char *suf = suffix(name);
    int type = 0;
    if (strstr(file, "/LOST.DIR/")) type = 17;
    else if (strstr(file, "/.thumbnails/") || strstr(file, "/.thumbnail/")) type = 20;
    else if (suf && !strcasecmp(suf, "log")) type = 18;
    else if (suf && (!strcasecmp(suf, "tmp") || !strcasecmp(suf, "temp"))) type = 19;
    if (!type) return;
    char rec[MAXL * 2];
    snprintf(rec, sizeof rec, "G|%d|%s|%lld", type, file, (long long)st->st_size);
    emit(c->s, rec);
}

static jint scan_app_scanning(
        JNIEnv *env, jobject thiz, jint type, jstring path, jstring sId, jstring lang, jint ifsdcard) {
    char *p = jstr(env, path);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_app_Info");
    free(p);
    if (!ok) return -1;
    if (type == 2) {
        sys_ctx c = { &s, 0 };
        walk(root, visit_sys, &c);
    } else {
        scan_cache_rules(&s, 1, 'C');
    }
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_App_1Scanning(
        JNIEnv *env, jobject thiz, jint type, jstring path, jstring sId, jstring lang, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_app_scanning(env, thiz, type, path, sId, lang, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

/* the data folders under Android/data: <pkg>/files of installed apps (D), all of <pkg> for removed apps (R) */
static void scan_app_data(sink_t *s, int want_installed) {
    char base[MAXL], dir[MAXL];
    join(base, root, "Android/data");
    DIR *d = opendir(base);
    if (!d) return;
    struct dirent *e;
    while ((e = readdir(d))) {
        if (e->d_name[0] == '.' || is_installed(e->d_name) != want_installed) continue;
        rec_ctx c = { s, "", NULL };
        if (want_installed) {
            snprintf(dir, sizeof dir, "%s/%s/files", base, e->d_name);
            snprintf(c.head, sizeof c.head, "D|%s|%s", e->d_name, dir);
            walk(dir, visit_plain, &c);
        } else {
            join(dir, base, e->d_name);
            snprintf(c.head, sizeof c.head, "R|%s|%s|%s|", e->d_name, e->d_name, dir);
            skip_white = 0;
            walk(dir, visit_cache, &c);
            skip_white = 1;
        }
    }
    closedir(d);
}

static jint scan_app_advanced_scanning(
        JNIEnv *env, jobject thiz, jint type, jstring path, jstring sId, jstring lang, jint ifsdcard) {
    char *p = jstr(env, path);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_advanced_Info");
    free(p);
    if (!ok) return -1;
    scan_app_data(&s, 1);
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_App_1advanced_1Scanning(
        JNIEnv *env, jobject thiz, jint type, jstring path, jstring sId, jstring lang, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_app_advanced_scanning(env, thiz, type, path, sId, lang, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

static jint scan_uninstall_scanning(
        JNIEnv *env, jobject thiz, jstring sourcePath, jstring tmp, jstring lang, jint ifsdcard) {
    char *p = jstr(env, sourcePath);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_uninstall_Info");
    free(p);
    if (!ok) return -1;
    scan_cache_rules(&s, 0, 'R');
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_Uninstall_1Scanning(
        JNIEnv *env, jobject thiz, jstring sourcePath, jstring tmp, jstring lang, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_uninstall_scanning(env, thiz, sourcePath, tmp, lang, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

static jint scan_remain_scanning(
        JNIEnv *env, jobject thiz, jint deepscan, jstring name, jstring mygamedir, jstring lang, jint ifsdcard) {
    char *p = jstr(env, name);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_remain_Info_0");
    free(p);
    if (!ok) return -1;
    scan_app_data(&s, 0);
    if (deepscan) scan_cache_rules(&s, 0, 'R');
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_Remain_1Scanning(
        JNIEnv *env, jobject thiz, jint deepscan, jstring name, jstring mygamedir, jstring lang, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_remain_scanning(env, thiz, deepscan, name, mygamedir, lang, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

static jint scan_ad_scanning(
        JNIEnv *env, jobject thiz, jstring name, jint flag, jint ifsdcard) {
    char *p = jstr(env, name);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_ad_Info");
    free(p);
    if (!ok) return -1;
    char dir[MAXL];
    for (int i = 0; i < nrules; i++) {
        rule_t *r = &rules[i];
        if (r->kind != 'A') continue;
        join(dir, root, fld(r, 1));
        rec_ctx c = { &s, "", NULL };
        snprintf(c.head, sizeof c.head, "A|%s|%s", fld(r, 0), dir);
        walk(dir, visit_plain, &c);
    }
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_Ad_1Scanning(
        JNIEnv *env, jobject thiz, jstring name, jint flag, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_ad_scanning(env, thiz, name, flag, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

static jint scan_white_path_scanning(
        JNIEnv *env, jobject thiz, jstring path, jint ifsdcard) {
    char *p = jstr(env, path);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_white_path_Info");
    free(p);
    if (!ok) return -1;
    char dir[MAXL], rec[MAXL + 4];
    struct stat st;
    for (int i = 0; i < nrules; i++) {
        if (rules[i].kind != 'W') continue;
        join(dir, root, fld(&rules[i], 0));
        if (stat(dir, &st)) continue;
        snprintf(rec, sizeof rec, "W|%s", dir);
        emit(&s, rec);
    }
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_White_1Path_1Scanning(
        JNIEnv *env, jobject thiz, jstring path, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_white_path_scanning(env, thiz, path, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

typedef struct { sink_t *s; int flag; long long min; } big_ctx;

static void visit_big(const char *file, struct stat *st, void *v) {
    big_ctx *c = v;
    const char *suf = suffix(strrchr(file, '/') + 1);
    char rec[MAXL * 2];
    if (c->flag == 2) {
        if (!suf || strcasecmp(suf, "apk")) return;
        snprintf(rec, sizeof rec, "K|%s|%lld", file, (long long)st->st_size);
    } else {
        if (st->st_size < c->min) return;
        snprintf(rec, sizeof rec, "B|%s|%lld|%lld", file, (long long)st->st_size, (long long)st->st_mtime * 1000LL);
    }
    emit(c->s, rec);
}

/* name: the rules file; iflag 1 big files of at least size MB, 2 apk files */
static jint scan_big_file_scanning(
        JNIEnv *env, jobject thiz, jstring name, jint iflag, jint size, jstring willNoused, jstring whiteList, jint ifsdcard) {
    char *p = jstr(env, name);
    sink_t s;
    int ok = load_rules(p) == 0 && sink_init(&s, env, thiz, "Show_big_file_Info");
    free(p);
    if (!ok) return -1;
    big_ctx c = { &s, iflag, (long long)size * 1024LL * 1024LL };
    walk(root, visit_big, &c);
    return (jint)s.count;
}

JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_Big_1file_1Scanning(
        JNIEnv *env, jobject thiz, jstring name, jint iflag, jint size, jstring willNoused, jstring whiteList, jint ifsdcard) {
    pthread_mutex_lock(&engine);
    jint r = scan_big_file_scanning(env, thiz, name, iflag, size, willNoused, whiteList, ifsdcard);
    pthread_mutex_unlock(&engine);
    return r;
}

/*
 * Split_File(source, dest): the cloud config's clean-rule bundle (clf4) split into its files in
 * dest. The bundle is text: each file starts with a line "[name]", its lines follow. Returns the
 * number of files written, -1 when the bundle cannot be read.
 */
JNIEXPORT jint JNICALL Java_com_belvatro_safe_optimize_OptimizeInterface_Split_1File(
        JNIEnv *env, jobject self, jstring source, jstring dest) {
    (void) self;
    if (!source || !dest) return -1;
    const char *src = (*env)->GetStringUTFChars(env, source, NULL);
    const char *dst = (*env)->GetStringUTFChars(env, dest, NULL);
    FILE *in = fopen(src, "r");
    int count = in ? 0 : -1;
    FILE *out = NULL;
    char line[MAXL];
    while (in && fgets(line, sizeof line, in)) {
        size_t n = strlen(line);
        if (line[0] == '[' && n > 2 && strchr(line, ']')) {
            *strchr(line, ']') = 0;
            if (out) fclose(out);
            char path[MAXL];
            snprintf(path, sizeof path, "%s/%s", dst, line + 1);
            out = fopen(path, "w");
            if (out) count++;
        } else if (out) {
            fputs(line, out);
        }
    }
    if (out) fclose(out);
    if (in) fclose(in);
    (*env)->ReleaseStringUTFChars(env, source, src);
    (*env)->ReleaseStringUTFChars(env, dest, dst);
    return count;
}
