/*
 * Stores and reads sleep records through a shared SQLite helper: each method forwards to a
 * DBHelper4Sleep query or update, most often against the summary table, and copies the returned
 * Cursor's columns into Medix_Pub_Sync_Sleep objects, lists, counts or a SparseArray. Writes pass
 * straight through to the helper and read nothing back. Read methods share one pattern: step
 * through moveToNext, copy columns by name with getColumnIndexOrThrow (which throws if a column is
 * absent), close the cursor and return. Single-object and count readers keep the last row's values
 * and fall back to an empty object or 0 when nothing matches. findBySleepid is the one reader that
 * hands back the open Cursor, so its caller must close it.
 */
package com.garberia.snorekiller.util.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import com.garberia.snorekiller.util.dbhelper.DBHelper4Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;

import java.util.ArrayList;
import java.util.List;

public class MendaleSleepAllIfcImpl implements MendaleSleepAllIfc {

	/**
	 * Obtained through getInstance with the database file name, so instances of this class built
	 * on "MendaleSleep.db" share one helper; it is set once in the constructor and never
	 * reassigned.
	 */
	DBHelper4Sleep db = null;
 	/**
 	 * Summary table name passed to most helper calls; changing it here redirects every read and
 	 * write that takes a table argument.
 	 */
 	String table = "Medix_Pub_Sync_Sleep2";
 	/**
 	 * Detail table name, used only by deleteByID and AllTurnCount.
 	 */
 	String detailTable = "Medix_Pub_Sync_SleepDetail" ; 
 	Context context ; 
	/**
	 * The helper is fetched here, so no method can work before construction.
	 */
	public MendaleSleepAllIfcImpl(Context context) {
		db = DBHelper4Sleep.getInstance(context, "MendaleSleep.db");
		this.context = context ; 
	}
	//插入+更新
	public void insertorupdate(Medix_Pub_Sync_Sleep dto) {
		// The choice between insert and update is made entirely inside the helper; no lookup
		// happens here.
		db.InsertorUpdateMendaleSleepAll( table ,dto);
	}

	//批量插入+更新
	public void insertorupdate(List<Medix_Pub_Sync_Sleep> dtos) {
		// The whole list goes to the helper in one call rather than being looped over here.
		db.InsertorUpdateMendaleSleepAll( table ,dtos);
	}

	public void update(int state, String ID,String RecordDate , int memberID) {
		// The row is matched by ID, RecordDate and memberID together inside the helper.
		db.updateWakeUpState(table, state, ID,RecordDate  ,memberID);
	}
 
	public Medix_Pub_Sync_Sleep findID(int postion, int memberID){
		Cursor cursor = db.findSleepAllID(table,postion, memberID);
		Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
		// Every row overwrites the same dto, so if several rows come back the last one wins; with
		// no rows the caller gets an empty, non-null object rather than null.
		while (cursor.moveToNext()) {
		 
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			dto.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
			dto.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dto.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
		}
		if (cursor != null) {
			cursor.close();
		}
		return dto;
	}
	public int findTotal(int MemberID) {
		Cursor cursor = db.findTotal( table,MemberID);
		int total = 0;
		// The helper's query must name its result column "Count"; for example one row with Count 7
		// returns 7, and no rows returns 0.
		while (cursor.moveToNext()) {
			total = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
		}
		if (cursor != null) {
			cursor.close();
		}
		Log.v("MendaleSleepAllIfcImpl","findTotal::total="+total);
		return total;
	}

	public int AllInBed(int MemberID) {
		// Same single-count pattern as findTotal, over the helper's AllInBed query.
		Cursor cursor = db.AllInBed( table,MemberID);
		int total = 0;
		while (cursor.moveToNext()) {
			total = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return total;
	}
	public void updateTime(String ID, int InBedTime, int SleepTime,
			int DeepSleepTime, int SleepScore, int memberID) {
		// The two log lines bracket the helper call, so a "1" without a following "2" in the log
		// shows the update did not return.
		Log.v("updateTime","1");
		db.updateTime(table, ID, InBedTime, SleepTime, DeepSleepTime, SleepScore,memberID);
		Log.v("updateTime","2");
	}

	public Cursor findBySleepid(int memberId, String sleepID) {
		// Returns the open Cursor unread; the caller owns it and must close it.
		return db.findBySleepID(table, memberId, sleepID);
	}

	public ArrayList<Medix_Pub_Sync_Sleep> findDateTime(int memberID) {
		Cursor cursor = db.findDateTime( table,memberID);
		ArrayList<Medix_Pub_Sync_Sleep> dtos =new ArrayList<Medix_Pub_Sync_Sleep>();
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
			// The StartDate column is stored in the dto's created-date field, so callers of this
			// list read the start date from there.
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	public ArrayList<Medix_Pub_Sync_Sleep> findDateTimeASC(int memberID) {
		// Same column mapping as findDateTime; only the helper query differs.
		Cursor cursor = db.findDateTimeASC( table,memberID);
		ArrayList<Medix_Pub_Sync_Sleep> dtos =new ArrayList<Medix_Pub_Sync_Sleep>();
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
		 
	}

	// 按月份查询睡眠数据
	public ArrayList<Medix_Pub_Sync_Sleep> findMonthSleep(String  Time , int memberID) {
		Cursor cursor = db.findMonthSleep( table , Time,memberID);
		ArrayList<Medix_Pub_Sync_Sleep> dtos =new ArrayList<Medix_Pub_Sync_Sleep>();
		while(cursor.moveToNext()){
			Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
			// Only six columns are copied; every other field of each dto keeps its default.
			dto.setID(cursor.getString(cursor.getColumnIndexOrThrow("ID")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
			dto.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	public Medix_Pub_Sync_Sleep findByID(String ID ,int memberID) {
		Cursor cursor = db.findSleepByID( table , ID,memberID);
		Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
		// Copies the full record, but as in findID the last row wins and no match yields an empty
		// dto.
		while (cursor.moveToNext()) {
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
			dto.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
			dto.setSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("SleepTime")));
			dto.setDeepSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepTime")));
			dto.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			dto.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
			dto.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
			dto.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
			dto.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
			dto.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("SourceType")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dto.setSnoreTime(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreTime")));
			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
	
		}
		if (cursor != null) {
			cursor.close();
		}
 
		return dto;
	}

	public void deleteByID(String ID , int memberID ,String updateTime) {
		// No row is removed here: both table names and updateTime go to the helper's
		// updateSleepByID, which decides what changes in each table.
		db.updateSleepByID(table, detailTable , ID,memberID,updateTime);
	}

	public void deleteAllByID(int memberID) {
		// Only the summary table is passed, so detail rows for the member are not touched by this
		// call.
		db.deleteSleepBymenberID(table, memberID);
	}
	public int findPostionByTime(String Time, int memberID) {
		Cursor cursor = db.findPostionByTime( table , Time,memberID);
		int postion = 0 ;
		while (cursor.moveToNext()) {
			// Unlike the other count readers, the helper's query must name this column "count"; 0
			// is returned when no row comes back.
			postion = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return postion;
	}

	public ArrayList<Medix_Pub_Sync_Sleep> findSleepByMemberId(int memberID,
			String timestamp) {
		Cursor cursor = db.findSleepByMemberId( table,memberID, timestamp);
		// 日志
		Log.e("cursor", "cursor 不为空" + cursor.toString());
		ArrayList<Medix_Pub_Sync_Sleep> dtos =new ArrayList<Medix_Pub_Sync_Sleep>();
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
			dto.setID(cursor.getString(cursor.getColumnIndexOrThrow("ID")));
			dto.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
			dto.setSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("SleepTime")));
			dto.setDeepSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepTime")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dto.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
			dto.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			dto.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
			dto.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dto.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			dto.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			dto.setQqHealth(cursor.getInt(cursor.getColumnIndexOrThrow("qqHealth")));
			dto.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
			dto.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("SourceType")));
			// 打鼾时间，打鼾次数，呼吸暂停
			dto.setSnoreTime(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreTime")));
			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			dtos.add(dto);
			// The whole list built so far is logged on every row, so log output grows with the
			// square of the row count.
			Log.v("findSleepByMemberId", "dto:::"+dtos.toString());
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}
	@Override
	public ArrayList<Medix_Pub_Sync_Sleep> findSleepByMemberId(
			int memberID) {
		// Same mapping as the timestamp overload except qqHealth, which is not read and stays at
		// its default.
		Cursor cursor = db.findSleepByMemberId( table , memberID);
		ArrayList<Medix_Pub_Sync_Sleep> dtos =new ArrayList<Medix_Pub_Sync_Sleep>();
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_Sleep dto = new Medix_Pub_Sync_Sleep();
			dto.setID(cursor.getString(cursor.getColumnIndexOrThrow("ID")));
			dto.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
			dto.setSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("SleepTime")));
			dto.setDeepSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepTime")));
			dto.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
			dto.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			dto.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
			dto.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			dto.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			dto.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			dto.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
			dto.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("SourceType")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setSnoreTime(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreTime")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	@Override
	public ArrayList<Medix_Pub_Sync_Sleep> findByQQHealth(int memberID) {
		ArrayList<Medix_Pub_Sync_Sleep> arrayList = new ArrayList<Medix_Pub_Sync_Sleep>();
		Cursor cursor = db.findByQQHealth(table,memberID);
		while(cursor.moveToNext()){
			Medix_Pub_Sync_Sleep sleep = new Medix_Pub_Sync_Sleep();
			// Omits MemberID, qqHealth and the activity, turn, snore and breath columns; those
			// fields keep their defaults.
			sleep.setID(cursor.getString(cursor.getColumnIndexOrThrow("ID")));
			sleep.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			sleep.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
			sleep.setSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("SleepTime")));
			sleep.setDeepSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepTime")));
			sleep.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
			sleep.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			sleep.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
			sleep.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			sleep.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
			sleep.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			sleep.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			sleep.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			sleep.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
			sleep.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("SourceType")));
			arrayList.add(sleep);
		}
		if (cursor != null) {
			cursor.close();
		}
		return arrayList;
	}

	@Override
	public void updateQQHealth(int memberId, String sleepID, int qqhealth) {
		// Sets the qqHealth value on the row matched by member and sleep ID.
		db.updateQQHealthBySleepID(table,memberId,sleepID,qqhealth);
		
	}

	@Override
	public ArrayList<Medix_Pub_Sync_Sleep> findSleepIDAndStartDate(int memberId) {
		ArrayList<Medix_Pub_Sync_Sleep> arrayList = new ArrayList<Medix_Pub_Sync_Sleep>();
		// No table name is passed; the helper picks the table itself.
		Cursor cursor = db.findSleepIDAndStartDate(memberId);
		while(cursor.moveToNext()){
			Medix_Pub_Sync_Sleep sleep = new Medix_Pub_Sync_Sleep();
			sleep.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			sleep.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			arrayList.add(sleep);
		}
		if (cursor != null) {
			cursor.close();
		}
		return arrayList;
	}

	@Override
	public SparseArray<Boolean> findDayByMonth(int memberID, String month) {
		
		SparseArray<Boolean> sparseArray = new SparseArray<Boolean>();
		Cursor cursor = db.findDay4month(memberID, month);
		while(cursor.moveToNext()){
			// Each StartDate string is parsed as an int key mapped to true, so equal values
			// collapse into one entry; for example "07" and "7" both become key 7, and a
			// non-numeric value throws NumberFormatException.
			sparseArray.put(Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("StartDate"))), true);
		}
		if (cursor != null) {
			cursor.close();
		}
		return sparseArray;
	}
	
	/** 查询最新睡眠ID**/
	public String findNewestSleepID(int memberId){
		String temp = null ;
		Cursor cursor = db.findNewestSleepID(memberId);
		// Only the first column of the first row is read; null is returned when the cursor is null
		// or empty.
		if (cursor!=null&&cursor.getCount()>0) {
			cursor.moveToFirst();
				temp = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return temp;
	}
	public String findNewestSleepIDByDate(int memberId ,String Date){
		String temp = null ;
		// Same as findNewestSleepID, with the date passed through to the helper to narrow the
		// match.
		Cursor cursor = db.findNewestSleepIDByDate(memberId,Date);
		if (cursor!=null&&cursor.getCount()>0) {
			cursor.moveToFirst();
				temp = cursor.getString(0);
		}
		if (cursor != null) {
			cursor.close();
		}
		return temp;
	}
	@Override
	public void updateTurnCount(String sleepID, int memberID, int turnCount) {
		// No table name is passed; the helper picks the table for this update.
		db.updateTurnCount(sleepID, memberID, turnCount);		
	}
	/**
	 * 用sleepID 更新打鼾数据
	 * 
	 */
	public void updateSnore(String sleepID, int memberID, int snoreTime, int snoreCount,
			int snoreFrequency, int snore2AllActCount,
			int snore2AllTurnCount) {
		// All seven values are written in one helper call keyed by sleepID and memberID.
		db.updateSnore( sleepID, memberID, snoreTime, snoreCount, snoreFrequency, snore2AllActCount, snore2AllTurnCount);
	}

	@Override
	public ArrayList<Medix_Pub_Sync_Sleep> findByDateAndMemberId(String date,int memberId) {
		ArrayList<Medix_Pub_Sync_Sleep> sleeps = new ArrayList<Medix_Pub_Sync_Sleep>();
		Cursor cursor = db.findByDateAndMemberId(table,date,memberId);
		while(cursor.moveToNext()){
			Medix_Pub_Sync_Sleep sleep = new Medix_Pub_Sync_Sleep();
			// Copies every summary column except MemberID and qqHealth, which keep their defaults.
			sleep.setID(cursor.getString(cursor.getColumnIndexOrThrow("ID")));
			sleep.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			sleep.setInBedTime(cursor.getInt(cursor.getColumnIndexOrThrow("InBedTime")));
			sleep.setSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("SleepTime")));
			sleep.setDeepSleepTime(cursor.getInt(cursor.getColumnIndexOrThrow("DeepSleepTime")));
			sleep.setSleepScore(cursor.getInt(cursor.getColumnIndexOrThrow("SleepScore")));
			sleep.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("Remark")));
			sleep.setWakeupState(cursor.getInt(cursor.getColumnIndexOrThrow("WakeupState")));
			sleep.setStartDate(cursor.getString(cursor.getColumnIndexOrThrow("StartDate")));
			sleep.setEndDate(cursor.getString(cursor.getColumnIndexOrThrow("EndDate")));
			sleep.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			sleep.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			sleep.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			sleep.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow("DeviceName")));
			sleep.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("SourceType")));
			sleep.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			sleep.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			sleep.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			sleep.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			sleep.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			sleep.setSnoreTime(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreTime")));
			sleeps.add(sleep);
		}
		if (cursor != null) {
			cursor.close();
		}
		return sleeps;
	}
	
	/**
	 * 利用sleepid统计翻身次数
	 * 
	 */
	public int AllTurnCount(int MemberID ,String sleepID) {
		// Counts come from the detail table rather than the summary table, read from a "Count"
		// column, with 0 when no row comes back.
		Cursor cursor = db.AllTurnCount( detailTable,MemberID,sleepID);
		int total = 0;
		while (cursor.moveToNext()) {
			total = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return total;
	}
}
