/*
 * Builds the byte commands for a Bluetooth LE device and hands each one to a write method. Most
 * commands take a BluetoothLeService: after a null check they pass a fixed or computed byte array
 * to its writeCharacteristic, and a null service means nothing is sent. vbLvControl6 and
 * vbLvControl7 instead go through this class's own writeCharacteristic, which finds the target
 * service and characteristic on a BluetoothGatt using the static UUID string fields. The commands
 * with computed content (sendTime, setupDB, syncReports) use a frame of 0x55 0xaa, a command byte,
 * the payload, then 0x0d 0x0a. Name-matching helpers and a hex-string parser round out the class.
 */
package com.garberia.snorekiller.util.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.service.BluetoothLeService;

import java.util.Arrays;
import java.util.UUID;

/**
 * Every member is static, so the UUID string fields act as process-wide settings shared by all
 * callers.
 */
public class SampleGattAttributes {
	/**
	 * Service UUID string that writeCharacteristic parses to find the service on the connected
	 * BluetoothGatt; it is public and non-final, so other code can reassign it.
	 */
	public static String SeviceIDfbb0 = "";
	public static String IDfbb3 = "";
	/**
	 * UUID string of the characteristic inside that service which writeCharacteristic writes to.
	 */
	public static String IDfbb2 = "";
	public static String IDfbb5 = "";
	public static String IDfbb6 = "";
	public static String GetCharacteristicIDfbb4 = "";
	public static String CLIENT_CHARACTERISTIC_CONFIG = "";

	/**
	 * Returns true only for an exact, case-sensitive match against this fixed set of names; a null
	 * name throws NullPointerException from equals.
	 */
	public static boolean isEqualName(String name){
		if (name.equals("HP_PILLOW") || name.equals("") || name.equals("HPM_SNORE")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Same exact-match test as isEqualName but against a second set of names; a null name also
	 * throws.
	 */
	public static boolean isEqualName2(String name){

		if (name.equals("TEST_DEVICE") || name.equals("SNORE")) {
			return true;
		}
		return false;
	}

	/**
	 * Sends the status command frame through the service; with a null service nothing is sent.
	 */
	public static void getStatus(BluetoothLeService mBluetoothLeService){
		if (mBluetoothLeService != null) {
			byte[] sendData = new byte[] {
			};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	/**
	 * 删除数据
	 */
	public static void cleanData(BluetoothLeService mBluetoothLeService){
		// The service's cleanData() runs before the command frame is written, so that call has
		// already happened by the time the device receives the write.
		if (mBluetoothLeService != null) {
			mBluetoothLeService.cleanData();
			byte[] sendData = new byte[] {
			};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	public static void queryAudioModuleState(BluetoothLeService mBluetoothLeService){
		if (mBluetoothLeService != null) {
			byte[] sendData = new byte[] {
			};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	public static void queryAccelerationData(BluetoothLeService mBluetoothLeService){
		if (mBluetoothLeService != null) {
			byte[] sendData = new byte[] {

			};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	/**
	 * Type 0 selects the first frame, and every other value, negative ones included, selects the
	 * second.
	 */
	public static void vbControl(BluetoothLeService mBluetoothLeService,int type){
		if (mBluetoothLeService != null) {
			if (type == 0) {
				byte[] sendData = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData);
			}else {
				byte[] sendData = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData);
			}

		}
	}

	public static void getDatail(BluetoothLeService mBluetoothLeService,String lv){
		if (mBluetoothLeService != null){
			byte[] sendData = new byte[] {
			};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	/**
	 * 	设备时间同步
	 *
	 * 起始标识: (55,aa)，命令标识：06，时间数据：4字节，结束标识: (0d,0a)
	 * @param mBluetoothLeService
	 */
	public static void sendTime(BluetoothLeService mBluetoothLeService, long time){
		// The time is converted to an int before the service null check, so a failure in the
		// conversion or in the hex parsing below happens even when no service is given.
		int seconds = (int) MyDateUtil.stringTOlongDate(MyDateUtil.longTOString(time));
		String hexTime = Integer.toHexString(seconds);
		char[] hex = hexTime.toCharArray();
		// Each byte is taken from two hex digits, most significant first; seconds = 0x5F5E1000
		// gives "5f5e1000", so a = 0x5f, b = 0x5e, c = 0x10, d = 0x00. The string needs at least
		// eight digits for hex[7] to exist, so this holds only for values of at least 0x10000000
		// or for negative values, whose hex form is always eight digits.
		byte a = (byte) Integer.parseInt(String.valueOf(hex[0])+hex[1],16);
		byte b = (byte) Integer.parseInt(String.valueOf(hex[2])+hex[3],16);
		byte c = (byte) Integer.parseInt(String.valueOf(hex[4])+hex[5],16);
		byte d = (byte) Integer.parseInt(String.valueOf(hex[6])+hex[7],16);
		if (mBluetoothLeService != null) {
			// The frame is 9 bytes: 2 header bytes, command 6, the 4 time bytes in big-endian
			// order, then the 2 terminator bytes.
			byte[] sendData = new byte[] { 
					0x55,(byte) 0xaa,//起始标志头 
					6, 
					a,b,c,d,
					0x0d,0x0a,	
					};
			Log.e("sendTime", "sendTime: "+ Arrays.toString(sendData) );
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	/**
	 * 	读取详细数据
	 *
	 * @param mBluetoothLeService
	 */
	public static void getDatail(BluetoothLeService mBluetoothLeService){
		if (mBluetoothLeService != null){
				byte[] sendData= {
			};
			Log.e("sendTime", "sendTime: "+ Arrays.toString(sendData));
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}
	/**
	 * Sends an 8-byte frame: header, command 9, a fixed second byte of 1, the two caller bytes a1
	 * and a2 unchanged and in that order, then the terminator.
	 */
	public static void setupDB(BluetoothLeService mBluetoothLeService, byte a1, byte a2) {
		if (mBluetoothLeService != null) {
			
			byte[] sendData = new byte[] { 
					0x55,(byte) 0xaa,//起始标志头 
					9, 1,
					a1,
					a2,
					0x0d,0x0a,	
					};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}

	/**
	 * Levels 0 to 9 each send their own fixed frame through the service; any other level falls to
	 * default and sends nothing.
	 */
	public static void setupVibrate(BluetoothLeService mBluetoothLeService,
			int lv) {
		if (mBluetoothLeService != null) {
			switch (lv) {
			case 0:
				byte[] sendData0 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData0);
				break;
			case 1:
				byte[] sendData1 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData1);
				break;
			case 2:
				byte[] sendData2 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData2);
				break;
			case 3:
				byte[] sendData3 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData3);
				break;
			case 4:
				byte[] sendData4 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData4);
				break;
			case 5:
				byte[] sendData5 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData5);
				break;
			case 6:
				byte[] sendData6 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData6);
				break;
			case 7:
				byte[] sendData7 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData7);
				break;
			case 8:
				byte[] sendData8 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData8);
				break;
			case 9:
				byte[] sendData9 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData9);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Same level switch as setupVibrate with its own frames: lv 0 to 9 each write one frame, and
	 * out-of-range values write nothing.
	 */
	public static void vbLvControl(BluetoothLeService mBluetoothLeService,
			int lv) {
		if (mBluetoothLeService != null) {
			switch (lv) {
			case 0:
				byte[] sendData0 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData0);
				break;
			case 1:
				byte[] sendData1 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData1);
				break;
			case 2:
				byte[] sendData2 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData2);
				break;
			case 3:
				byte[] sendData3 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData3);
				break;
			case 4:
				byte[] sendData4 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData4);
				break;
			case 5:
				byte[] sendData5 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData5);
				break;
			case 6:
				byte[] sendData6 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData6);
				break;
			case 7:
				byte[] sendData7 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData7);
				break;
			case 8:
				byte[] sendData8 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData8);
				break;
			case 9:
				byte[] sendData9 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData9);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Another 0 to 9 level table written through the service; values outside that range are
	 * ignored.
	 */
	public static void vbLvControl4(BluetoothLeService mBluetoothLeService,
			int lv) {
		if (mBluetoothLeService != null) {
			switch (lv) {
			case 0:
				byte[] sendData0 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData0);
				break;
			case 1:
				byte[] sendData1 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData1);
				break;
			case 2:
				byte[] sendData2 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData2);
				break;
			case 3:
				byte[] sendData3 = new byte[]{

				};
				mBluetoothLeService.writeCharacteristic(sendData3);
				break;
			case 4:
				byte[] sendData4 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData4);
				break;
			case 5:
				byte[] sendData5 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData5);
				break;
			case 6:
				byte[] sendData6 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData6);
				break;
			case 7:
				byte[] sendData7 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData7);
				break;
			case 8:
				byte[] sendData8 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData8);
				break;
			case 9:
				byte[] sendData9 = new byte[]{
				};
				mBluetoothLeService.writeCharacteristic(sendData9);
				break;

			default:
				break;
			}

		}
	}
	
	
	/**
	 * Unlike the level methods above, this one writes through the static writeCharacteristic, so
	 * it needs a live BluetoothAdapter and BluetoothGatt rather than a BluetoothLeService; if
	 * either is null, nothing happens.
	 */
	public static void vbLvControl6(BluetoothAdapter bluetoothAdapter,
			BluetoothGatt mBluetoothGatt, int lv) {
		if (bluetoothAdapter != null && mBluetoothGatt != null) {
			
			switch (lv) {
			case 0:
				byte[] sendData0 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData0);
				break;
			case 1:
				byte[] sendData1 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData1);
				break;
			case 2:
				byte[] sendData2 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData2);
				break;
			case 3:
				byte[] sendData3 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData3);
				break;
			case 4:
				byte[] sendData4 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData4);
				break;
			case 5:
				byte[] sendData5 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData5);
				break;
			case 6:
				byte[] sendData6 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData6);
				break;
			case 7:
				byte[] sendData7 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData7);
				break;
			case 8:
				byte[] sendData8 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData8);
				break;
			case 9:
				byte[] sendData9 = new byte[]{
				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData9);
				break;

			default:
				break;
			}

		}
	}
	/**
	 * Same adapter-and-GATT path as vbLvControl6 with its own table of ten frames; lv outside 0 to
	 * 9 sends nothing.
	 */
	public static void vbLvControl7(BluetoothAdapter bluetoothAdapter,
			BluetoothGatt mBluetoothGatt, int lv) {
		if (bluetoothAdapter != null && mBluetoothGatt != null) {
			
			switch (lv) {
			case 0:
				byte[] sendData0 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData0);
				break;
			case 1:
				byte[] sendData1 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData1);
				break;
			case 2:
				byte[] sendData2 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData2);
				break;
			case 3:
				byte[] sendData3 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData3);
				break;
			case 4:
				byte[] sendData4 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData4);
				break;
			case 5:
				byte[] sendData5 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData5);
				break;
			case 6:
				byte[] sendData6 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData6);
				break;
			case 7:
				byte[] sendData7 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData7);
				break;
			case 8:
				byte[] sendData8 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData8);
				break;
			case 9:
				byte[] sendData9 = new byte[]{

				};
				writeCharacteristic(bluetoothAdapter, mBluetoothGatt,sendData9);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Returns early when the adapter, GATT or value is null. Otherwise it logs the discovered
	 * services, looks up the service and then the characteristic from the static UUID strings,
	 * stores the value on the characteristic and asks the GATT to write it.
	 */
	public static void writeCharacteristic(BluetoothAdapter mBluetoothAdapter, BluetoothGatt mBluetoothGatt,byte[] value) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null || value == null) {
			Log.w("writeCharacteristic", "BluetoothAdapter not initialized");
			return;
		}else {
			Log.e("test", "写入    writeCharacteristic>>-------"+mBluetoothGatt.getServices().size());
			// Only logs each discovered service; the write below looks the service up by UUID
			// rather than by position in this list.
			for(int i= 0; i < mBluetoothGatt.getServices().size(); i++){
				Log.e("myBluetoothGattService", "writeCharacteristic: "+ mBluetoothGatt.getServices().get(i).toString() );
			   }
			// Before discovery ends, or on a device without them, the service or characteristic is
			// missing and nothing is written.
			BluetoothGattService myBluetoothGattService = mBluetoothGatt.getService(UUID.fromString(SeviceIDfbb0));
			if (myBluetoothGattService == null) {
				return;
			}
			// UUID.fromString throws IllegalArgumentException when the string is not a valid UUID,
			// so SeviceIDfbb0 and IDfbb2 must hold valid UUID strings before any write.
			BluetoothGattCharacteristic mBluetoothGattCharacteristic = myBluetoothGattService.getCharacteristic(UUID.fromString(IDfbb2));
			if (mBluetoothGattCharacteristic == null) {
				return;
			}
			// The value has to be set on the characteristic object before
			// BluetoothGatt.writeCharacteristic, because that call sends whatever value the
			// characteristic currently holds.
			mBluetoothGattCharacteristic.setValue(value);
			mBluetoothGatt.writeCharacteristic(mBluetoothGattCharacteristic);
			Log.e("test", "");
		}
		
	}
	

	
	/**
	 * 获取电池电量
	 * @param mBluetoothLeService
	 */
	public static void queryBatteryStatus(BluetoothLeService mBluetoothLeService){ 
		// Sends the battery query frame through the service; the reply arrives by whatever path
		// the service uses for notifications.
		if (mBluetoothLeService != null) {
			byte[] sendData = new byte[] { 
					};
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}
	
	/**
	 * 控制音频模块状态 -- 发送数据
	 * @param mBluetoothLeService
	 * @param type
	 */
	public static void controlAudioModule(BluetoothLeService mBluetoothLeService, int type){
		// Types 0 to 3 each send their own frame; any other type falls through every branch and
		// sends nothing.
		if (mBluetoothLeService != null) {
			if (type==0) {
				byte[] sendData = new byte[] { 
						};
				mBluetoothLeService.writeCharacteristic(sendData);
			}else if(type==1){
				byte[] sendData = new byte[] { 
						};
				mBluetoothLeService.writeCharacteristic(sendData);
			}else if (type==2) {
				byte[] sendData = new byte[] { 
						};
				mBluetoothLeService.writeCharacteristic(sendData);
			}else if(type==3){
				byte[] sendData = new byte[] { 
						};
				mBluetoothLeService.writeCharacteristic(sendData);
			}
			
			
		}
	}
	/**
	 * Returns null for a null or empty string or one of odd length; otherwise each pair of
	 * characters becomes one byte after upper-casing, so both "1af0" and "1AF0" give {0x1A, 0xF0}.
	 */
	public static byte[] hexString2Bytes(String src) {
		byte[] ret = null;
		if (src == null || src.equals("") || src.length() % 2 != 0)
			return ret;
		src = src.toUpperCase();
		int nLen = src.length() / 2;
		ret = new byte[nLen];
		char[] chars = src.toCharArray();
		for (int i = 0; i < nLen; i++) {
			// The high nibble is shifted left 4 and ORed with the low nibble, then cast: 'F','0'
			// gives (15 << 4) | 0 = 240, which is stored as byte -16 (0xF0).
			ret[i] = (byte) ((charToByte(chars[i * 2]) << 4) | (charToByte(chars[i * 2 + 1])));
		}
		return ret;
	}

	/**
	 * Returns the digit's index in the upper-case hex alphabet, so 'A' gives 10; any character
	 * outside 0-9 and A-F gives -1.
	 */
	private static byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Sends command 7 with the start and end values as two big-endian bytes each, framed by the
	 * header and terminator.
	 */
	public static void syncReports(BluetoothLeService mBluetoothLeService, int start, int end) {

		// 固定为5位十六进制，取后4位作为两个字节
		String startHex = Integer.toHexString(start & 0xfffff | 0xf<<16);
		// Because & binds tighter than |, this is (end & 0xfffff) | 0xf0000, which always lies in
		// 0xf0000..0xfffff and so always gives five hex digits starting with 'f'. For start = 300
		// = 0x12c this gives "f012c", so a = 0x01 and b = 0x2c; for 70000 = 0x11170 bit 16 is
		// absorbed by the forced 'f', giving "f1170", so only the low 16 bits (0x11, 0x70) are
		// sent.
		String endHex = Integer.toHexString(end & 0xfffff | 0xf<<16);
		byte a = (byte) Integer.parseInt(startHex.substring(1,3),16);
		byte b = (byte) Integer.parseInt(startHex.substring(3,5),16);
		byte c = (byte) Integer.parseInt(endHex.substring(1,3),16);
		byte d = (byte) Integer.parseInt(endHex.substring(3,5),16);
		// The hex conversion above runs before this check, but it cannot throw for any int because
		// the string always has five digits.
		if (mBluetoothLeService != null) {
			byte[] sendData = new byte[] {
					0x55,(byte) 0xaa,//起始标志头
					7,
					a,b,c,d,
					0x0d,0x0a,
			};
			Log.e("syncReports", "sendTime: "+ Arrays.toString(sendData) );
			mBluetoothLeService.writeCharacteristic(sendData);
		}
	}
}
