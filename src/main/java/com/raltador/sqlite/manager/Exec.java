/*
 * Declares native methods backed by the andsqlite library, which the static block loads when the
 * class is first initialized, before any of them can run.
 */
package com.raltador.sqlite.manager;

import java.io.FileDescriptor;

public class Exec {
    static {
        System.loadLibrary("andsqlite");
    }

    public static native FileDescriptor createSubprocess(
            String cmd, String arg0, String arg1, int[] processId);

    public static native void setPtyWindowSize(FileDescriptor fd,
            int row, int col, int xpixel, int ypixel);

    public static native int waitFor(int processId);

    public static native void close(FileDescriptor fd);
}
