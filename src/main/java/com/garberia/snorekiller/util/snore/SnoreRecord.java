/*
 * Records 8 kHz mono 16-bit microphone audio through one shared AudioRecord and, while writing is
 * on, encodes each chunk a caller reads into an MP3 file. Create() gives the single instance,
 * start() begins capture and callers pull samples with read(). startWirteMP3() opens a file under
 * the sleep ID's folder and sets up the encoder; from then on each read() appends MP3 bytes until
 * closeWriteMP3() or stop() flushes and closes the file. clean() releases the recorder and drops
 * the instance.
 */
package com.garberia.snorekiller.util.snore;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.lame.SimpleLame;
import com.garberia.snorekiller.util.photo.SettingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SnoreRecord
{
	private static final String TAG = "SnoreRecord";

	private static final int SAMPLE_RATE_IN_HZ = 8000;

	private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;

	private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	/**
	 * Minimum capture buffer for this rate, channel and encoding, computed once at class load and
	 * also used as the AudioRecord buffer size.
	 */
	private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);

	private static SnoreRecord RECORDER = null;

	private AudioRecord record;

	/**
	 * True only between a successful startWirteMP3() and closeWriteMP3(); gates encoding in read()
	 * and the flush in stop().
	 */
	private boolean isStartWirte = false;

	static
	{
		System.loadLibrary("mp3lame");
	}

	private byte[] mp3buffer;

	private FileOutputStream output = null;

	private SnoreRecord()
	{
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, BUFFER_SIZE);

		if (record == null)
		{
			Log.e(TAG, "INITIALIZE ERROR");
			throw new ExceptionInInitializerError("INITIALIZE ERROR");
		}
	}

	/**
	 * Lazily builds the instance on the first call; later calls return the same object until
	 * clean() resets it.
	 */
	public static SnoreRecord Create()
	{
		if (RECORDER == null)
		{
			RECORDER = new SnoreRecord();
		}

		return RECORDER;
	}

	public static int GetBufferSize()
	{
		return BUFFER_SIZE;
	}

	public void start()
	{
		// Capture starts only from the stopped state; calling again while recording just logs a
		// warning.
		if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED)
		{
			// 判断当前录音状态
			if (record.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
			{

				// 开始录音
				record.startRecording();

			}
			else
			{
				Log.w(TAG, "alreadly Recording");
			}
		}
		else
		{
			Log.e(TAG, "UNINITIALIZE");
		}
	}

	public void stop()
	{
		if (record != null && record.getState() == AudioRecord.STATE_INITIALIZED)
		{
			if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
			{
				record.stop();
				if(isStartWirte){
					closeWriteMP3();
				}
			}
			else
			{
				Log.w(TAG, "alreadly Stop");
			}
		}
		else
		{
			Log.e(TAG, "UNINITIALIZE");
		}
	}

	public int read(short[] audioData, int offsetInShorts, int sizeInShorts)
	{

		// nbread is the number of shorts read or a negative error code; only a positive count is
		// encoded, and the value is returned unchanged.
		int nbread = record.read(audioData, offsetInShorts, sizeInShorts);

		if (isStartWirte)
		{
			if (nbread > 0)
			{
				int encResult = SimpleLame.encode(audioData, audioData, nbread, mp3buffer);
				Log.e(TAG, "read: encResult     "+encResult);
				// encResult is the count of MP3 bytes placed in mp3buffer; zero writes nothing,
				// and a failed write is printed while reading carries on.
				if (encResult != 0)
				{
					try
					{
						output.write(mp3buffer, 0, encResult);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return nbread;
	}

	public void startWirteMP3(short[] audioData, String sleepID)
	{
		if (!isStartWirte)
		{
			Log.e("hg", "开始录音>>>>");
			double ratio = 1.25;
			// Worst-case room for the encoded chunk: 7200 bytes plus 1.25 per input byte, e.g. a
			// 1024-short array gives 7200 + 1024*2*1.25 = 9760 bytes.
			mp3buffer = new byte[(int) (7200 + (audioData.length * 2 * ratio))];
			try
			{
				File file = new File(SettingUtil.TEXT_RECORD_DIR + "/" + sleepID);
				if (!file.exists())
				{
					file.mkdirs();
				}
				String time = MyDateUtil.getSnoreStartTime();
				String filenameTemp = file.toString() + "/" + time + ".mp3";
				Log.e(TAG, "startWirteMP3: " + filenameTemp);
				output = new FileOutputStream(new File(filenameTemp));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// No file to write to: writing stays off.
				return;
			}
			// The encoder is set up and the flag raised only once the file is open, so
			// closeWriteMP3() never flushes or closes an encoder that was not set up.
			SimpleLame.init1(SAMPLE_RATE_IN_HZ, 0, SAMPLE_RATE_IN_HZ, 32);
			isStartWirte = true;
		}
	}

	public void closeWriteMP3()
	{
		if (isStartWirte)
		{
			Log.e("hg", "停止录音>>>>");
			// Cleared first so later read() calls stop encoding before the encoder is flushed and
			// closed.
			isStartWirte = false;
			int flushResult = SimpleLame.flush(mp3buffer);
			if (flushResult != 0)
			{
				try
				{
					output.write(mp3buffer, 0, flushResult);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				output.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			SimpleLame.close();
		}
	}

	// 释放录音资源
	private void release()
	{
		// stop() must come first so the MP3 file is flushed and closed before the native recorder
		// is released; closeWriteMP3() closes it where stop() skips that (capture not running).
		// Setting record to null afterwards makes start() and stop() log UNINITIALIZE.
		stop();
		closeWriteMP3();
		record.release();
		record = null;
	}

	public void clean()
	{
		try
		{
			release();
			RECORDER = null;
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
