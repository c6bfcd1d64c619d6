/*
 * Holds transform constants: FFT_N is 1 shifted left by FFT_N_LOG, 256.
 */
package com.garberia.snorekiller.util.newsnore;

public class FFT {
    public static final int FFT_N_LOG = 8;
    public static final int FFT_N = (1 << FFT_N_LOG);
    private static final float MINY = (float) (1024 * Math.sqrt(2));
}
