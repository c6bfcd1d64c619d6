package com.garberia.snorekiller.util.lame;

public class SimpleLame {
	static {
		// The static block loads the native library when the class is first touched, so a missing
		// or mismatched library fails there rather than at the first native call.
		System.loadLibrary("mp3lame");//libmp3lame.so
	}

	public SimpleLame() {
	}

    /**
     * 录音设备参数与MP3输出参数，该使用默认参数
     * @param inSamplerate
     * @param outChannel
     * @param outSamplerate
     * @param outBitrate
     */
	public static void init1(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
		// Same as init with quality fixed at 7; every other argument is passed through unchanged.
		init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
	}

    /**
     * 初始化LAME 录音设备参数 MP3输出参数 质量参数
     * @param inSamplerate  录音设备取样率
     * @param outChannel MP3输出声道数目
     * @param outSamplerate MP3输出取样率
     * @param outBitrate 比特率
     * @param quality 质量
     */
	public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

    /**
     * 编码
     * @param buffer_left
     * @param buffer_right
     * @param samples
     * @param mp3buf
     * @return
     */
	public static native int encode(short[] buffer_left, short[] buffer_right, int samples, byte[] mp3buf);

    /**
     * 刷新输出
     * @param mp3buf
     * @return
     */
	public static native int flush(byte[] mp3buf);

    /**
     * 清除编码器
     */
	public static native void close();
}
