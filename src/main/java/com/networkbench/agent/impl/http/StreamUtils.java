package com.networkbench.agent.impl.http;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamUtils {
    private static long lastTotal;
    private static long lastUser;
    private static long lastSys;

    /**
     * Reads the stream as UTF-8 text. A read error ends the text where it happened, so callers
     * parsing it get a parse error rather than an I/O one.
     */
    public static String readString(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
        } catch (IOException e) {
            // keep what was read
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback below is not
            // expected to run.
            return out.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return out.toString();
        }
    }

    /**
     * The device memory in use, in MB.
     */
    public static long getMemoryUsage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Bytes to MB. For example, 2048 MiB total with 512 MiB available gives 1536.
        return (mi.totalMem - mi.availMem) / (1024 * 1024);
    }

    /**
     * This process's user and system CPU share, in percent of all CPU time since the previous
     * call; null on the first call or where /proc can't be read.
     */
    public static synchronized int[] getCpuUsage() {
        // Synchronized because the last* samples are shared by every caller.
        try {
            // The first line is "cpu" followed by jiffies per state. Index 0 is that label, so the
            // sum starts at 1.
            String[] all = readLine("/proc/stat").trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < all.length; i++)
                total += Long.parseLong(all[i]);
            // The command name in parentheses may hold spaces; the fields after it are fixed.
            String self = readLine("/proc/self/stat");
            // The +2 skips ") ", so f[0] is the state field. f[11] and f[12] are then utime and
            // stime, fields 14 and 15 of the stat line.
            String[] f = self.substring(self.lastIndexOf(')') + 2).split(" ");
            long user = Long.parseLong(f[11]);
            long sys = Long.parseLong(f[12]);
            int[] usage = null;
            // lastTotal 0 means there is no earlier sample. A total that has not risen would
            // divide by zero.
            if (lastTotal != 0 && total > lastTotal) {
                long span = total - lastTotal;
                // Multiplying before dividing keeps integer precision. For example, 20 user
                // jiffies out of 400 overall gives 5.
                usage = new int[]{(int) (100 * (user - lastUser) / span), (int) (100 * (sys - lastSys) / span)};
            }
            // Stored even when nothing is returned, so the next call has a baseline.
            lastTotal = total;
            lastUser = user;
            lastSys = sys;
            return usage;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readLine(String path) throws IOException {
        BufferedReader r = new BufferedReader(new FileReader(path));
        try {
            return r.readLine();
        } finally {
            r.close();
        }
    }
}
