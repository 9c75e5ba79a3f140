/*
 * Stand-in for libCrashLog (common/SOCrash). _initCrashReport(logFile, profiler) sets handlers
 * for the fatal signals of native code (SIGABRT, SIGBUS, SIGFPE, SIGILL; SIGSEGV stays the Java
 * VM's own). A signal that a handler set before (the Java VM's, which turns SIGFPE into an
 * ArithmeticException) is handed on to it; one that would end the process writes "SO crash: signal N
 * at <unix time>" to logFile and then ends the process as it would have. doCrash() aborts the process
 * (a test crash).
 */
#include <jni.h>
#include <fcntl.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

static char log_path[4096];
static const int SIGNALS[] = {SIGABRT, SIGBUS, SIGFPE, SIGILL};
static struct sigaction previous[32];

static void on_crash(int sig, siginfo_t *info, void *context) {
    struct sigaction *before = &previous[sig];
    if (before->sa_flags & SA_SIGINFO) {
        before->sa_sigaction(sig, info, context);
        return;
    }
    if (before->sa_handler != SIG_DFL && before->sa_handler != SIG_IGN) {
        before->sa_handler(sig);
        return;
    }
    int fd = open(log_path, O_WRONLY | O_CREAT | O_APPEND, 0644);
    if (fd >= 0) {
        char line[96];
        int n = snprintf(line, sizeof line, "SO crash: signal %d at %ld\n", sig, (long) time(NULL));
        if (write(fd, line, n) < 0) {
        }
        close(fd);
    }
    sigaction(sig, before, NULL);
    raise(sig);
}

JNIEXPORT void JNICALL Java_com_belvatro_safe_common_SOCrash__1initCrashReport(JNIEnv *env, jclass c, jstring logFile,
        jboolean profiler) {
    (void) c;
    (void) profiler;
    if (!logFile) return;
    const char *p = (*env)->GetStringUTFChars(env, logFile, NULL);
    snprintf(log_path, sizeof log_path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, logFile, p);
    struct sigaction sa;
    memset(&sa, 0, sizeof sa);
    sa.sa_sigaction = on_crash;
    sa.sa_flags = SA_SIGINFO;
    for (size_t i = 0; i < sizeof SIGNALS / sizeof SIGNALS[0]; i++) {
        struct sigaction current;
        sigaction(SIGNALS[i], NULL, &current);
        if (current.sa_sigaction != sa.sa_sigaction) sigaction(SIGNALS[i], &sa, &previous[SIGNALS[i]]);
    }
}

JNIEXPORT void JNICALL Java_com_belvatro_safe_common_SOCrash_doCrash(JNIEnv *env, jclass c) {
    (void) env;
    (void) c;
    abort();
}
