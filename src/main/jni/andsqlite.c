/*
 * Native side of com.raltador.sqlite.manager.Exec: starts a command on a pty, waits for it and
 * closes its descriptor.
 */
#define _XOPEN_SOURCE 600
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <unistd.h>
#include <sys/wait.h>

/* java.io.FileDescriptor keeps its int in "descriptor" on Android and in "fd" on the JVM. */
static jfieldID descriptorField(JNIEnv *env, jclass cls) {
    jfieldID field = (*env)->GetFieldID(env, cls, "descriptor", "I");
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        field = (*env)->GetFieldID(env, cls, "fd", "I");
    }
    return field;
}

JNIEXPORT jobject JNICALL Java_com_raltador_sqlite_manager_Exec_createSubprocess(JNIEnv *env,
        jclass clazz, jstring cmd, jstring arg0, jstring arg1, jintArray processId) {
    const char *argv[4];
    int argc = 0;
    int ptm = posix_openpt(O_RDWR | O_NOCTTY);
    if (ptm < 0 || grantpt(ptm) != 0 || unlockpt(ptm) != 0) {
        return NULL;
    }
    char *slave = ptsname(ptm);

    argv[argc++] = (*env)->GetStringUTFChars(env, cmd, NULL);
    if (arg0 != NULL) {
        argv[argc++] = (*env)->GetStringUTFChars(env, arg0, NULL);
    }
    if (arg1 != NULL) {
        argv[argc++] = (*env)->GetStringUTFChars(env, arg1, NULL);
    }
    argv[argc] = NULL;

    pid_t pid = fork();
    if (pid == 0) {
        setsid();
        int pts = open(slave, O_RDWR);
        dup2(pts, 0);
        dup2(pts, 1);
        dup2(pts, 2);
        if (pts > 2) {
            close(pts);
        }
        close(ptm);
        execv(argv[0], (char *const *) argv);
        _exit(127);
    }

    (*env)->ReleaseStringUTFChars(env, cmd, argv[0]);
    argc = 1;
    if (arg0 != NULL) {
        (*env)->ReleaseStringUTFChars(env, arg0, argv[argc++]);
    }
    if (arg1 != NULL) {
        (*env)->ReleaseStringUTFChars(env, arg1, argv[argc]);
    }
    if (processId != NULL) {
        jint p = pid;
        (*env)->SetIntArrayRegion(env, processId, 0, 1, &p);
    }

    jclass cls = (*env)->FindClass(env, "java/io/FileDescriptor");
    jobject fd = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->SetIntField(env, fd, descriptorField(env, cls), ptm);
    return fd;
}

JNIEXPORT jint JNICALL Java_com_raltador_sqlite_manager_Exec_waitFor(JNIEnv *env, jclass clazz,
        jint pid) {
    int status = 0;
    waitpid(pid, &status, 0);
    return WIFEXITED(status) ? WEXITSTATUS(status) : status;
}

JNIEXPORT void JNICALL Java_com_raltador_sqlite_manager_Exec_close(JNIEnv *env, jclass clazz,
        jobject fd) {
    jfieldID field = descriptorField(env, (*env)->GetObjectClass(env, fd));
    jint descriptor = (*env)->GetIntField(env, fd, field);
    /* A reader still holding this FileDescriptor then fails instead of reading a reused number. */
    (*env)->SetIntField(env, fd, field, -1);
    close(descriptor);
}
