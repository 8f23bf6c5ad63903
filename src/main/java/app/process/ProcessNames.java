/*
 * Looks up the current process's name from the first line of its /proc cmdline file and caches it.
 * The pid and the name are kept in static fields, so the file is read again only while the cached
 * name is still null.
 */
package app.process;

import android.os.StrictMode;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public abstract class ProcessNames {
    private static String processName;
    private static int pid;

    public static String getProcessName() {
        String str = null;
        BufferedReader bufferedReader = null;
        if (processName == null) {
            // A pid of 0 means it has not been fetched yet; myPid is called once and its result
            // kept.
            if (pid == 0) {
                pid = android.os.Process.myPid();
            }
            int i = pid;
            if (i > 0) {
                try {
                    StringBuilder sb = new StringBuilder();
                    // For a pid of 1234 the path built is /proc/1234/cmdline.
                    sb.append("/proc/");
                    sb.append(i);
                    sb.append("/cmdline");
                    String sb2 = sb.toString();
                    // Disk reads are allowed only while the reader is opened. The finally block
                    // restores the previous policy even if opening throws, and readLine later runs
                    // under the restored policy.
                    StrictMode.ThreadPolicy threadPolicyAllowThreadDiskReads = StrictMode.allowThreadDiskReads();
                    try {
                        bufferedReader = new BufferedReader(new FileReader(sb2));
                    } finally {
                        StrictMode.setThreadPolicy(threadPolicyAllowThreadDiskReads);
                    }
                    String line = bufferedReader.readLine();
                    Preconditions.checkNotNull(line);
                    // trim removes leading and trailing characters at or below U+0020, which
                    // include the NUL characters that end cmdline arguments.
                    str = line.trim();
                } catch (IOException e) {
                    // an unreadable cmdline leaves the name null
                } finally {
                    IOUtils.closeQuietly(bufferedReader);
                }
            }
            // Any failure stores null here, so processName stays null and the next call tries
            // again.
            processName = str;
        }
        return processName;
    }
}
