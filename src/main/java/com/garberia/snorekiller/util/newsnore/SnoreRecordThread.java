/*
 * Runs a background loop that reads microphone samples through SnoreRecord, turns each read into a
 * spectrum with an in-place radix-2 FFT, and passes it to ClacSnore for snore analysis. Each pass
 * posts the elapsed time to the Handler, writes the spectrum and a peak value to the text file
 * CreateFiles made for this sleep, and feeds RecordPragram. When ClacSnore reports snoring, a
 * one-minute MP3 clip is started, and a delayed Handler task stops it. stopSnore() ends the loop;
 * run() then releases the recorder and clears RecordPragram.
 */
package com.garberia.snorekiller.util.newsnore;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.snorekiller.util.L;
import com.garberia.snorekiller.util.file.CreateFiles;
import com.garberia.snorekiller.util.omeview.RecordPragram;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.snore.SnoreRecord;

import java.text.DecimalFormat;

public class SnoreRecordThread extends Thread {
    public static final float pi = 3.1415925F;
    private short[] buffer;
    private boolean isLoop = true;
    private boolean isTest = false;
    private Handler handler;
    private int length = 256;
    private SnoreRecord recorder;
    private Context context;
    /**
     * Time of the last message 31, checked against a 30-minute interval.
     */
    private long syncTime = 0;
    /**
     * Time of the last message 30, checked against a 2-minute interval.
     */
    private long syncDetialTime = 0;
    private long startTime = 0;
    /**
     * Earliest time another clip may start; 0 lets the first detected snore start one at once.
     */
    private long recordSnoreTime = 0;
    /**
     * Clips started so far; the check in run() admits counts 0, 1 and 2, so at most three clips.
     */
    private int recordCount = 0;
    private long ssTime = 0;
    private int ssCount = 0;
    /**
     * True while a clip is being written, so run() starts no overlapping clip until the delayed
     * stop clears it.
     */
    private boolean isRecord = false;
    private ClacSnore clacSnore;


    private String fileName;

    private String sleepID;
    private RecordPragram recordPragram;

    public SnoreRecordThread(Context _context, Handler _handler, String _sleepID, RecordPragram _recordPragram) {
        context = _context;
        handler = _handler;
        recordPragram = _recordPragram;
        sleepID = _sleepID;
        initControl();
    }

    private void initControl() {
        // If this name is empty, both file writes in run() are skipped, since they check
        // fileName.length().
        fileName = CreateFiles.CreateText(sleepID);
        Log.i("filenameTemp", "filenameTemp    " + fileName);
        clacSnore = new ClacSnore(handler, context);
        //使用快速分析，长度必须是2的幂
        buffer = new short[512];

    }

    /**
     * Starts a clip and posts a task that stops it 60 000 ms later on the Handler's thread;
     * isRecord is cleared only by that task.
     */
    private void startRecord() {
        try {
            isRecord = true;
            recorder.startWirteMP3(buffer, sleepID);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                    isRecord = false;
                }
            }, 1000 * 60);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopRecord() {
        // The delayed stop can come after run() has ended and set recorder to null (monitoring
        // stopped within 60 s of a clip starting); stopSnore() has closed that clip already.
        if (recorder != null) {
            recorder.closeWriteMP3();
        }
    }

    /**
     * Only the first call acts: clearing isLoop makes run() leave its loop after the current pass,
     * while any open clip is closed at once.
     */
    public void stopSnore() {
        if (isLoop) {
            isLoop = false;
            stopRecord();
        }
    }

    @Override
    public void run() {
        try {
            float[] outs = new float[256];//默认256 采样点是2的幂，不然分析时会就不准确了
            isLoop = true;
            // This local array shadows the field: reads go here, while startRecord() hands the
            // field's array to SnoreRecord.
            short[] buffer = new short[512];
            recorder = SnoreRecord.Create();
            recorder.start();
            startTime = System.currentTimeMillis();
            syncTime = System.currentTimeMillis();
            syncDetialTime = System.currentTimeMillis();
            recordPragram.init(256);

            String str = "";
            // TT alternates 0 and 1, so mtt holds the peaks of two consecutive reads and each
            // second read writes their maximum.
            int TT = 0;
            int mtt[] = new int[2];
            while (isLoop) {
                if (recorder != null) {
                    Thread.sleep(50);
                    String nowTestTime = SettingUtil.getTimeDifference(context,
                            startTime, System.currentTimeMillis());
                    // Sent once per pass, about every 50 ms plus processing time.
                    sendMsg(13, nowTestTime);

                    int size = recorder.read(buffer, 0, 512);
                    // An error code, 0 or 1 sample leaves the FFT under two points: nothing to
                    // analyse, so the read is skipped.
                    if (size < 2) {
                        continue;
                    }
                    str = "";
                    synchronized (outs) {

                        int s1 = 0;
                        // Packs each pair of samples into one value: the odd sample shifted up 8
                        // bits, ORed with the low byte of the even one.
                        for (int l = 0; l != 256; l++) {
                            outs[l] = ((buffer[s1 + 1] << 8) | buffer[s1] & 0xff);
                            str += outs[l] + ",";
                            s1 += 2;

                        }

                        // Largest power of two not above size, as the FFT needs: 512 stays 512 and
                        // 300 gives 256.
                        length = up2int(size);

                        short[] datas = new short[length];
                        System.arraycopy(buffer, 0, datas, 0, length);
                        Complex[] datas2 = new Complex[length];
                        for (int i = 0; i < length; i++) {
                            datas2[i] = new Complex(datas[i]);
                        }
                        fft(datas2, length);
                        // Each output keeps the larger integer value of two neighbouring bins, so
                        // 512 points give 256 values; after a shorter read only the first length/2
                        // entries are replaced.
                        for (int i = 0; i < length / 2; i++) {
                            outs[i] = (float) (datas2[2 * i + 1].getIntValue() > datas2[2 * i].getIntValue() ? datas2[2 * i + 1].getIntValue() : datas2[2 * i].getIntValue());
                        }

                        clacSnore.analysis(outs);
                        int outs2[] = clacSnore.getSpectremS();
                        int snoreCount = clacSnore.getSnoreCount();
                        clacSnore.getSumcurWave32();
                        int stopSnoreCount = clacSnore.getStopSnoreCount();
                        str = "";

                        //获取分贝的峰值，每两次读取记录一次
                        int temp = RecordPragram.getMax(outs2);
                        if (TT == 1) {
                            TT = 0;
                            mtt[1] = temp;
                            int max = RecordPragram.getMax(mtt);//最近两次读取中的峰值
                            DecimalFormat decimalFormat = new DecimalFormat("#.00");
                            // max is an int, so formatting to two decimals and parsing back yields
                            // the same number as a float.
                            float db = decimalFormat.parse(decimalFormat.format(max)).floatValue();
                            if (fileName.length() > 0) {
                                CreateFiles.print(db, fileName);
                            }

                        } else {
                            mtt[0] = temp;
                            TT++;
                        }

                        // After a clip starts, the 10-hour gap set below keeps another from
                        // starting within that time.
                        if (recordCount <= 2 && clacSnore.isSnore() && !isRecord && recordSnoreTime < System.currentTimeMillis()) {
                            recordCount++;
                            recordSnoreTime = System.currentTimeMillis() + 10 * 60 * 60 * 1000;//10小时录制一次
                            startRecord();
                        }
                        for (int k = 0; k < outs2.length; k++) {
                            str += outs2[k] + ",";

                        }
                        if (fileName.length() > 0) {
                            CreateFiles.printRecord(str, fileName);
                        }

                        //定时发送同步消息
                        if (System.currentTimeMillis() - syncDetialTime >= 1000 * 60 * 2) {
                            sendMsg(30, "");
                            syncDetialTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - syncTime >= 1000 * 60 * 30) {
                            sendMsg(31, "");
                            syncTime = System.currentTimeMillis();
                        }

                        synchronized (outs2) {
                            recordPragram.update2(true, outs2, snoreCount, stopSnoreCount);
                        }

                    }
                } else {
                    // Rebuilds the recorder and both arrays when recorder is null at the top of a
                    // pass; the read happens on the next pass.
                    recorder = SnoreRecord.Create();
                    recorder.start();
                    buffer = new short[512];
                    outs = new float[256];//默认256 采样点是2的幂，不然分析时会就不准确了
                }
            }

        } catch (Exception e) {
            L.i("Rec E", e.toString());
        } finally {
            // Reached after stopSnore() and after an exception in the loop.
            if (recorder != null) {
                recorder.clean();
                recorder = null;
            }
        }
        Log.e("xx", "2 完事");
        // Runs after the finally block, on normal exit and after a caught exception alike.
        recordPragram.clear();

    }


    /**
     * Doubles num until it passes iint, then steps back once: for 5, num goes 1, 2, 4, 8 and 4 is
     * returned; 0 returns 0.
     */
    private int up2int(int iint) {

        int num = 1;
        while (num <= iint) {
            num = num << 1;
        }
        return num >> 1;
    }

    private void sendMsg(int what, Object o) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = o;
        handler.sendMessage(msg);
    }

    /**
     * Transforms x in place; N must be a power of two of at least 2 and no more than x.length,
     * which up2int gives for any read of two or more samples.
     */
    public void fft(Complex[] x, int N) {
        Complex mul = new Complex();
        Complex p = new Complex();
        Complex t;
        int i, j, level;
        int B, J, K;
        int M;

        // 求 M = log2(N)
        for (i = N, j = 1; (i /= 2) != 1; ++j)
            ;

        // For N = 512 the halving loop counts 9 steps, so M = 9; N = 2 gives M = 1.
        M = j;
        j = N / 2;
        // 按位反转顺序重排
        for (i = 1; i <= N - 2; i++) {
            // Swapping only when i < j moves each pair once, as j is the bit reversal of i.
            if (i < j) {
                t = x[j];
                x[j] = x[i];
                x[i] = t;
            }
            // Advances j as a bit-reversed counter: the top set bits are cleared until a clear one
            // is found and set, so for N = 8 j runs 4, 2, 6, 1, 5, 3.
            K = N / 2;
            while (j >= K) {
                j = j - K;
                K = K / 2;
            }
            j = j + K;
        }

        // 逐级蝶形运算，共M级
        for (level = 1; level <= M; level++) {
            J = (int) Math.pow(2.0, level);
            B = J / 2;
            for (j = 0; j < B; j++) {
                // p is cos(2πj/J) − i·sin(2πj/J), the factor for offset j within each group of J
                // entries.
                float ang = pi * 2 / J;
                p.real = (Math.cos(ang * j));
                p.image = ((-1) * Math.sin(ang * j));
                for (i = j; i < N; i = i + J) {

                    // x[i] is read for both new values before it is replaced, so these three
                    // assignments must stay in this order.
                    mul = x[i + B];
                    mul = mul.cc(p);
                    x[i + B] = x[i];
                    x[i + B] = x[i + B].cut(mul);
                    x[i] = x[i].sum(mul);

                }
            }
        }
    }


}
