package com.belvetec.ang.util;

import android.app.Application;

import kotlin.io.CloseableKt;

import java.io.BufferedReader;
import java.io.FileReader;

public final class ProcessUtils {
    private static String cachedProcessName;
    public static final ProcessUtils INSTANCE = new ProcessUtils();

    private ProcessUtils() {
    }

    /**
     * Matched by suffix because Android names a component's separate process as "package:name".
     */
    public final boolean isAwgDaemonProcess() {
        String processName = myProcessName();
        return processName != null && processName.endsWith(":RunSoLibAwgDaemon");
    }

    public final boolean isDcDaemonProcess() {
        String processName = myProcessName();
        return processName != null && processName.endsWith(":RunSoLibDcDaemon");
    }

    public final boolean isV2RayDaemonProcess() {
        String processName = myProcessName();
        return processName != null && processName.endsWith(":RunSoLibV2RayDaemon");
    }

    /**
     * Returns this process's name, cached after the first success; returns null if neither source
     * yields one.
     */
    public final String myProcessName() {
        String name;
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        // Checked first; /proc is read only when this returns null.
        String processName = Application.getProcessName();
        if (processName != null) {
            cachedProcessName = processName;
            return processName;
        }
        int pid = android.os.Process.myPid();
        try {
            // The cmdline entry has no newline, so readLine returns the whole NUL-separated
            // command line.
            BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            try {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    // Trim NUL characters from both ends of the command line
                    int start = 0;
                    int end = readLine.length() - 1;
                    boolean startFound = false;
                    // Moves start past leading padding, then moves end back past trailing padding.
                    // For "\0ab\0\0", start ends at 1 and end at 2, giving "ab". An all-padding
                    // line leaves start > end and yields an empty string.
                    while (start <= end) {
                        boolean isPadding = readLine.charAt(!startFound ? start : end) <= 0;
                        if (!startFound) {
                            if (!isPadding) {
                                startFound = true;
                            } else {
                                start++;
                            }
                        } else {
                            if (!isPadding) {
                                break;
                            }
                            end--;
                        }
                    }
                    name = readLine.subSequence(start, end + 1).toString();
                    if (name != null) {
                        cachedProcessName = name;
                    }
                    CloseableKt.closeFinally(bufferedReader, null);
                    return name;
                }
                name = null;
                CloseableKt.closeFinally(bufferedReader, null);
                return name;
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(bufferedReader, th);
                    throw th2;
                }
            }
        } catch (Exception e) {
            return null;
        }
    }
}
