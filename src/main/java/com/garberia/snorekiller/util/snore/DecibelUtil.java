/*
 * Three static formulas that turn a block of 16-bit PCM samples into a decibel-style level, each
 * starting from the sum of squared samples. Every loop covers the whole array, whatever readSize
 * is.
 */
package com.garberia.snorekiller.util.snore;

/**
 * 分贝的计算实用类
 */
public class DecibelUtil {
    private final String TAG = "DecibelUtil";

    /**
     * 获取分贝方法一
     */
    public static double getDecibel(short[] sampleData, int readSize) {
        long v = 0;
        for (short aSampleData : sampleData) {
            v += Math.pow(aSampleData, 2);
        }
        // Power mean in dB. For example, samples all equal to 100 with readSize equal to the
        // length give a mean of 10000, which returns 40. All-zero samples return negative
        // infinity.
        double mean = v / (double) readSize;
        return 10 * Math.log10(mean);
    }

    /**
     * 获取分贝：方法二
     */
    public static double getDecibel2(short[] sampleData, int readSize) {
        long v = 0;
        for (short aSampleData : sampleData) {
            v += Math.pow(aSampleData, 2);
        }
        // RMS over the array length, scaled so that full scale (32768) gives 0 before the +100
        // offset. An RMS of 3276.8 gives 0.1, so the result is -20 + 100 = 80.
        double dbCount = Math.sqrt(v / (double) sampleData.length) / 32768;
        return 20 * Math.log10(dbCount) + 100;
    }

    /**
     * 获取分贝：方法三
     */
    public static double getDecibe3(short[] sampleData, int readSize) {
        long v = 0;
        for (short aSampleData : sampleData) {
            v += Math.pow(aSampleData, 2);
        }
        // Same as getDecibel2, but divides by readSize and adds 90 instead of 100.
        double dbCount = Math.sqrt(v / (double) readSize) / 32768;
        return 20 * Math.log10(dbCount) + 90;
    }
}
