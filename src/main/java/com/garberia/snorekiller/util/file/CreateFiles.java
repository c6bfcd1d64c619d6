/*
 * Manages text files under SettingUtil.TEXT_DIR. It builds timestamp-based file names, creates
 * folders and files, appends timestamped values and records to those files, lists stored files
 * newest first with readable sizes, and renames or deletes them. A typical flow calls
 * createFileDirs, then CreateText or CreateTextSource to get a file name. That name is then passed
 * to printSource, print or printRecord, and each of these opens the file in append mode and closes
 * it on every call. Shared static state consists of filenameTemp, the last created name, and temp,
 * the floats accumulated by print(float).
 */
package com.garberia.snorekiller.util.file;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.garberia.snorekiller.HMInfo;
import com.garberia.snorekiller.util.entity.HM;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.thread.MyThread;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class CreateFiles {
	/**
	 * Holds the name most recently produced by CreateText or CreateTextSource; both overwrite it,
	 * and it is a bare file name with no directory part.
	 */
	static String filenameTemp = "";

	/**
	 * 时间戳加三位随机数，用作文件名
	 */
	public static String getTimeNameSql(Date nowTime) {

		// The "#000" pattern pads the random part to three digits, so 7 becomes "007";
		// nextInt(999) yields 0 to 998, giving suffixes 000 to 998 after the ten MMddHHmmss
		// digits.
		DecimalFormat df = new DecimalFormat("#000");
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
		String timeName = dateFormat.format(nowTime) + df.format(new Random().nextInt(999));

		return timeName;
	}

	public static String getNowTime(Date nowTime) {
		DecimalFormat df = new DecimalFormat("#000");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		// The three random digits follow the milliseconds directly, so the result ends in six
		// digits after the last colon.
		String timeName = dateFormat.format(nowTime) + df.format(new Random().nextInt(999));
		return timeName;
	}

	public static String getDateFormatToString() {

		Date date = new Date();
		String format = "yyyy-MM-dd HH:mm:ss:SSS";
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(date);
	}

	/**
	 * 格式化文件大小
	 */
	public static String FormetFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Thresholds are powers of 1024; for example 1536 bytes falls in the second branch and
		// formats as 1536 / 1024 = 1.5, giving "1.50K".
		if(fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if(fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if(fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}

		return fileSizeString;
	}

	/**
	 * Lists the files inside root and, through the recursive call, inside its subdirectories.
	 */
	public static List<HM> getAllFiles(File root) {

		List<HM> dataList = new ArrayList<HM>();
		// listFiles returns null when root is not a readable directory, in which case an empty
		// list is returned.
		File[] files = root.listFiles();
		if(files != null) {
			for(File f : files) {
				if(f.isDirectory()) {

					// Recursion flattens the tree into one list of plain files; directories
					// themselves are not added, and each sublist is sorted before being merged and
					// sorted again here.
					dataList.addAll(getAllFiles(f));
				} else {
					try {
						FileInputStream fis = new FileInputStream(f);
						// available() returns an int, so the reported size is capped near 2 GB.
						String fileSize = FormetFileSize(fis.available());
						fis.close();
						HM h = new HM();
						h.settFileName(f.getName());
						h.settFileSize(fileSize);
						h.settUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(f.lastModified())));
						h.setLastModified(f.lastModified());
						dataList.add(h);
					} catch(FileNotFoundException e) {
						e.printStackTrace();
					} catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 按文件最后 修改时间排序
		Collections.sort(dataList, new FileComparator());

		return dataList;
	}
	public static void updateFileName(String oldFileName, String newFileName) {
		// The old name is used as given while .txt is appended to the new one, so callers pass the
		// old name with its extension and the new name without it.
		File oldFile = new File(SettingUtil.TEXT_DIR + "/" + oldFileName);
		File newfile = new File(SettingUtil.TEXT_DIR + "/" + newFileName + ".txt");
		oldFile.renameTo(newfile);
	}

	public static boolean checkSDCard() {

		// Stays false if reading the storage state throws, so only a MEDIA_MOUNTED state returns
		// true.
		boolean flag = false;
		try {
			// 判断sd卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if(!sdCardExist) {
				flag=false;
			} else {
				flag=true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static void deleteFile(File file) {
		if(file.exists()) {
			file.delete();
			Log.e("muk", "文件已删除1。。。。。");
		} else {
			Log.e("muk", "文件不存在。。。。。");
		}
	}
	public static void deleteAllFiles(File root) {
		File files[] = root.listFiles();
		// Depth-first: a directory's contents are removed before the directory itself, since
		// File.delete only removes empty directories; root itself is left in place.
		if(files != null) for(File f : files) {
			if(f.isDirectory()) { // 判断是否为文件夹
				deleteAllFiles(f);
				try {
					f.delete();
				} catch(Exception e) {
				}
			} else {
				if(f.exists()) { // 判断是否存在
					// For a plain file this call gets null from listFiles and does nothing, so
					// only the delete below acts.
					deleteAllFiles(f);
					try {
						f.delete();
					} catch(Exception e) {
					}
				}
			}
		}
	}

	public static void createFileDirs() {

		// mkdirs also creates any missing parent directories; existing directories are left
		// untouched.
		File file = new File(SettingUtil.TEXT_DIR);
		if(!file.exists()) {
			try {
				//按照指定的路径创建文件夹
				file.mkdirs();

				Log.e("lgc", "创建存储文件夹。。。。。。");
			} catch(Exception e) {
			}
		}

		File recordDir = new File(SettingUtil.TEXT_RECORD_DIR);
		if(!recordDir.exists()) {
			try {
				//按照指定的路径创建文件夹
				recordDir.mkdirs();
				Log.e("lgc", "创建存储文件夹。。。。。。");
			} catch(Exception e) {
			}
		}
	}

	public static String CreateText(String time) {

		// Updates the shared filenameTemp and returns the name relative to TEXT_DIR, which is the
		// form the print methods expect as their filenameTemp argument.
		filenameTemp = time + ".txt";
		String filename = SettingUtil.TEXT_DIR + "/" + filenameTemp;
		Log.e("lgc", "filenameTemp：：：" + filenameTemp);

		File dir = new File(filename);
		// An existing file is kept, so later writes append to it rather than starting over.
		if(!dir.exists()) {
			try {
				Log.e("lgc", "在指定的文件夹中创建文件。。。。。" + dir);
				// 在指定的文件夹中创建文件
				dir.createNewFile();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return filenameTemp;
	}

	public static String CreateTextSource() {

		String time = CreateFiles.getTimeNameSql(new Date());
		filenameTemp = time + ".txt";
		// The file is created in the Source subfolder, but the returned name carries no folder
		// part.
		String filename = SettingUtil.TEXT_DIR + "/Source/" + time + ".txt";
		Log.e("lgc", "filenameTemp：：：" + filenameTemp);

		File dir = new File(filename);
		if(!dir.exists()) {
			try {
				Log.e("lgc", "在指定的文件夹中创建文件。。。。。");
				// 在指定的文件夹中创建文件
				dir.createNewFile();
			} catch(Exception e) {

			}
		}
		return filenameTemp;
	}

	/**
	 * Accumulates every value passed to print(float) across calls; nothing in this class removes
	 * entries, so the list grows for the life of the process.
	 */
	static ArrayList<Float> temp = new ArrayList<Float>();

	public static void printSource(short[] value, String filenameTemp) {

		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// The true flag opens the file in append mode, creating it if absent.
			fw = new FileWriter(SettingUtil.TEXT_DIR + "/" + filenameTemp, true);
			bw = new BufferedWriter(fw);
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
			String datetime = tempDate.format(new java.util.Date());
			String myreadline = "::" + datetime + "::";

			Log.d("sherlock", "value[]" + value);

			for(int i = 0; i < value.length; i++) {
				// For value {3, -2} this builds "::<timestamp>::,3,-2"; an empty array leaves only
				// the timestamp part.
				myreadline += "," + String.valueOf(value[i]);
			}

			// Writing "\n" and then newLine leaves a blank line after each record.
			bw.write(myreadline + "\n");
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch(IOException e) {
			e.printStackTrace();
			try {
				if(bw != null) bw.close();
				if(fw != null) fw.close();
			} catch(IOException e2) {
			}
		}
	}

	public static void print(float value, String filenameTemp) {

		FileWriter fw = null;
		BufferedWriter bw = null;
		// Example: calls one to four only store values; the fifth writes values one to five, the
		// tenth writes six to ten, and so on.
		temp.add(value);
		try {

			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// The file is opened, and created if missing, even on calls that write nothing.
			fw = new FileWriter(SettingUtil.TEXT_DIR + "/" + filenameTemp, true);
			bw = new BufferedWriter(fw);

			// A line is written only on every fifth value, holding the last five; the writer is
			// closed on every call.
			if(temp.size() >= 5) {
				String datetime = tempDate.format(new java.util.Date());
				if(temp.size() % 5 == 0) {
					String myreadline = datetime + "," + String.valueOf(temp.get(temp.size() - 5)) + "," + String.valueOf(temp.get(temp.size() - 4)) + "," + String.valueOf(temp.get(temp.size() - 3)) + "," + String.valueOf(temp.get(temp.size() - 2)) + "," + String.valueOf(temp.get(temp.size() - 1));

					bw.write(myreadline + "\n");
					bw.newLine();
					bw.flush();
				}
			}
			bw.close();
			fw.close();

		} catch(IOException e) {
			e.printStackTrace();
			try {
				if(bw != null) bw.close();
				if(fw != null) fw.close();
			} catch(IOException e2) {
			}
		}
	}

	public static void printRecord(String content, String filenameTemp) {

		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			// Uses a dot before the milliseconds, unlike the colon used in the other timestamps
			// here.
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String datetime = tempDate.format(new java.util.Date());

			// Records go to a separate file named with a recoder_ prefix beside the data file.
			fw = new FileWriter(SettingUtil.TEXT_DIR + "/recoder_" + filenameTemp, true);
			bw = new BufferedWriter(fw);
			String myreadline = datetime + "," + content;
			bw.write(myreadline + "\n");
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch(IOException e) {
			e.printStackTrace();
			try {
				if(bw != null) bw.close();
				if(fw != null) fw.close();
			} catch(IOException e2) {
			}
		}
	}

	public static void print(List<HMInfo> hMInfoList, String filenameTemp) {

		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(SettingUtil.TEXT_DIR + "/" + filenameTemp, true);
			bw = new BufferedWriter(fw);

			Log.e("lgc", "hMInfoList.size()....." + hMInfoList.size());
			for(int i = 0; i < hMInfoList.size(); i++) {

				// Each entry becomes a time,value line followed by a blank line, and the writer is
				// flushed after every entry.
				String myreadline = hMInfoList.get(i).gettTime() + "," + hMInfoList.get(i).gettValue();
				bw.write(myreadline + "\n");
				bw.newLine();
				bw.flush();
			}
			Log.e("lgc", "完成....." );

			bw.close();
			fw.close();

		} catch(IOException e) {
			e.printStackTrace();
			try {
				if(bw != null) bw.close();
				if(fw != null) fw.close();
			} catch(IOException e2) {
			}
		}
	}
	public static void readFileOnLine(Context context, final String fileName, final int count) {

		// Reading runs in a Runnable handed to MyThread.startNewThread, so this method returns
		// before any line is read.
		MyThread.startNewThread(new Runnable() {

			@Override
			public void run() {

				try {
					FileInputStream fis = new FileInputStream(SettingUtil.TEXT_DIR + "/" + fileName);
					StringBuffer sBuffer = new StringBuffer();
					DataInputStream dataIO = new DataInputStream(fis);
					String strLine = "";
					int i = 0;
					while((strLine = dataIO.readLine()) != null) {
						// Stops after count lines; with count zero or less, the first line is read
						// and the loop ends with i still 0.
						if(i < count) {
							i++;
							sBuffer.append(strLine + "\n");
						} else {
							break;
						}
					}
					Log.e("mul", "总行数:::" + i);
					dataIO.close();
					fis.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
