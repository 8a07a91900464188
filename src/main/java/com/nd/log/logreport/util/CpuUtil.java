package com.nd.log.logreport.util;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use read from /proc: the device total and this process, each in percent of all CPU time
 * since the previous call (since boot and process start on the first call).
 */
public class CpuUtil {
    private static long sLastAll;
    private static long sLastIdle;
    private static long sLastProcess;

    /**
     * Returns {total, process}. Both are 0 when /proc cannot be read, so a report still gets the
     * fields that follow.
     */
    public static synchronized int[] getProcessCpuRate() {
        long all;
        long idle;
        long process;
        try {
            String[] total = firstLine("/proc/stat").trim().split("\\s+");
            all = 0;
            // "cpu user nice system idle iowait irq softirq ..." in jiffies
            for (int i = 1; i < total.length; i++) {
                all += Long.parseLong(total[i]);
            }
            idle = Long.parseLong(total[4]);
            String stat = firstLine("/proc/" + Process.myPid() + "/stat");
            // The fields after "(name) " start at state; utime and stime are the 12th and 13th.
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split("\\s+");
            process = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            return new int[]{0, 0};
        }
        long allDelta = all - sLastAll;
        long idleDelta = idle - sLastIdle;
        long processDelta = process - sLastProcess;
        sLastAll = all;
        sLastIdle = idle;
        sLastProcess = process;
        if (allDelta <= 0) {
            return new int[]{0, 0};
        }
        return new int[]{(int) (100 * (allDelta - idleDelta) / allDelta), (int) (100 * processDelta / allDelta)};
    }

    private static String firstLine(String path) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line = reader.readLine();
            if (line == null) {
                throw new IOException("empty " + path);
            }
            return line;
        } finally {
            reader.close();
        }
    }
}
