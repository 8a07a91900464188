package com.nd.hy.android.error.log.util;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU use read from /proc over a short interval.
 */
public final class CpuUtil {

    private static final long SAMPLE_MS = 100;

    private CpuUtil() {
    }

    /**
     * @return {total CPU use of the device, CPU use of this process}, in percent
     */
    public static int[] getProcessCpuRate() throws IOException, InterruptedException {
        long[] total1 = readTotal();
        long proc1 = readProcess();
        Thread.sleep(SAMPLE_MS);
        long[] total2 = readTotal();
        long proc2 = readProcess();
        long all = total2[0] - total1[0];
        if (all <= 0) {
            return new int[]{0, 0};
        }
        long idle = total2[1] - total1[1];
        return new int[]{(int) (100 * (all - idle) / all), (int) (100 * (proc2 - proc1) / all)};
    }

    /** @return {all jiffies, idle jiffies} from the first line of /proc/stat */
    private static long[] readTotal() throws IOException {
        String[] f = firstLine("/proc/stat").trim().split("\\s+");
        long all = 0;
        for (int i = 1; i < f.length; i++) {
            all += Long.parseLong(f[i]);
        }
        return new long[]{all, Long.parseLong(f[4])};
    }

    /** @return user + system jiffies of this process */
    private static long readProcess() throws IOException {
        String line = firstLine("/proc/" + Process.myPid() + "/stat");
        String[] f = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        // after the name: state is field 3, utime field 14, stime field 15
        return Long.parseLong(f[11]) + Long.parseLong(f[12]);
    }

    private static String firstLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (line == null) {
                throw new IOException("empty " + path);
            }
            return line;
        }
    }
}
