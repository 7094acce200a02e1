/*
 * Stand-in for libmsi_utils.so, the installer's JNI helper library that
 * com.raltetor.install.controlpanel.engine.NativeUtils loads from bin/ in the working folder.
 * Only the native a job calls on this machine is written: setShellEnv("NAME=value"), which
 * MSI_Director calls with MGLS_LICENSE_FILE before its licence agreement. It sets the variable
 * for this process and the programs it starts, and returns whether it did.
 * Build (JDK = the JDK's folder):
 *   gcc -shared -fPIC -I"$JDK/include" -I"$JDK/include/linux" -o bin/libmsi_utils.so msi_utils.c
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jboolean JNICALL
Java_com_raltetor_install_controlpanel_engine_NativeUtils_setShellEnv(JNIEnv *env, jobject self, jstring arg)
{
    const char *chars = (*env)->GetStringUTFChars(env, arg, NULL);
    char *name = strdup(chars);
    char *value = strchr(name, '=');
    int done = 0;

    (*env)->ReleaseStringUTFChars(env, arg, chars);
    if (value != NULL && value != name) {
        *value++ = '\0';
        done = (setenv(name, value, 1) == 0);
    }
    free(name);
    return done ? JNI_TRUE : JNI_FALSE;
}
