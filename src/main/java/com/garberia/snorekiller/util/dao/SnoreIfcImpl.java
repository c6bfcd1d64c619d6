/*
 * Stores and reads snore rows in the MendaleSleep.db database through a DBHelper4Sleep handle
 * fetched once in the constructor. Single entities go to insertToSnore and lists go to
 * insertOrUpdate2Snore. Each read turns the helper's Cursor into a list: it skips the loop when
 * the cursor is null or empty and closes the cursor whenever it is non-null.
 * findAllAsDetailsBySleepID runs the same SleepID query as findAllBySleepID but maps the rows onto
 * Medix_Pub_Sync_SleepDetail.
 */
package com.garberia.snorekiller.util.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garberia.snorekiller.util.dbhelper.DBHelper4Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.snore.SnoreEntity;

import java.util.ArrayList;
import java.util.List;

public class SnoreIfcImpl implements SnoreIfc{

	private DBHelper4Sleep dbHelper;
	public SnoreIfcImpl(Context context){
		dbHelper = DBHelper4Sleep.getInstance(context, "MendaleSleep.db");
	}

	@Override
	public void insert(SnoreEntity data) {
		// The member ID comes from the entity itself, whereas insertSnoreTime passes a separately
		// supplied ID to the same helper method.
		dbHelper.insertToSnore(data.getMemberID(), data);
	}

	@Override
	public void insert(List<SnoreEntity> datas) {
		// Unlike the single-entity insert, the list goes through the helper's insert-or-update
		// path in one call.
		dbHelper.insertOrUpdate2Snore(datas);
		
	}

	@Override
	public void insertSnoreTime(int MemberID,SnoreEntity data) {
		// Makes the same helper call as insert(SnoreEntity), except that the member ID argument
		// need not match data.getMemberID().
		dbHelper.insertToSnore(MemberID,data);
		
	}

	@Override
	public List<SnoreEntity> findAllBySleepID(String SleepID) {
		List<SnoreEntity> data = new ArrayList<SnoreEntity>();
		Cursor cursor = dbHelper.findSnoreBySleepID(SleepID);
		// Unlike MendaleSleepIfcImpl, this handles a null cursor and returns an empty list.
		if(cursor != null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				SnoreEntity entity = new SnoreEntity();
				// SleepID is set from the argument rather than read from the cursor. Of the three
				// reads, this is the only one that also fills SnoreStartTime and SnoreEndTime.
				entity.setSleepID(SleepID);
				entity.setSnoreID(cursor.getString(cursor.getColumnIndexOrThrow("SnoreID")));
				entity.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
				entity.setDecibels(cursor.getString(cursor.getColumnIndexOrThrow("Decibels")));
				entity.setSampleCount(cursor.getInt(cursor.getColumnIndexOrThrow("SampleCount")));
				entity.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
				entity.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow("RecordDate")));
				entity.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
				entity.setUpdateDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
				// The deleted flag is read from the column named isDeleted; getColumnIndexOrThrow
				// throws IllegalArgumentException if the query returns no column by that name.
				entity.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));
				entity.setSnoreStartTime(cursor.getString(cursor.getColumnIndexOrThrow("SnoreStartTime")));
				entity.setSnoreEndTime(cursor.getString(cursor.getColumnIndexOrThrow("SnoreEndTime")));
				data.add(entity);
				Log.i("hehe", "findAllBySleepID: "+data.toString());
			}
		}
		if(cursor != null){
			cursor.close();
		}
		return data;
	}
	
	@Override
	public List<SnoreEntity> findSnoreTimeBySleepID(String SleepID) {
		return null;
	}

	@Override
	public List<SnoreEntity> findAllByMemberID(int MemberID,String timeStamp) {
		List<SnoreEntity> data = new ArrayList<SnoreEntity>();
		// The timestamp is passed to the helper unchanged. Rows may belong to several sleep
		// records, so SleepID is read from each row rather than supplied by the caller.
		Cursor cursor = dbHelper.findSnoreByMemberID(MemberID,timeStamp);
		if(cursor != null && cursor.getCount()>0){
			while(cursor.moveToNext()){
				SnoreEntity entity = new SnoreEntity();
				entity.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
				entity.setSnoreID(cursor.getString(cursor.getColumnIndexOrThrow("SnoreID")));
				entity.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
				entity.setDecibels(cursor.getString(cursor.getColumnIndexOrThrow("Decibels")));
				entity.setSampleCount(cursor.getInt(cursor.getColumnIndexOrThrow("SampleCount")));
				entity.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
				entity.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow("RecordDate")));
				entity.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
				entity.setUpdateDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
				entity.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("isDeleted")));
				data.add(entity);
			}
		}
		if(cursor != null){
			cursor.close();
		}
		return data;
	}

    @Override
    public List<Medix_Pub_Sync_SleepDetail> findAllAsDetailsBySleepID(String SleepID) {
        List<Medix_Pub_Sync_SleepDetail> data = new ArrayList<Medix_Pub_Sync_SleepDetail>();
        Cursor cursor = dbHelper.findSnoreBySleepID(SleepID);
        if(cursor != null && cursor.getCount()>0){
            while(cursor.moveToNext()){
                Medix_Pub_Sync_SleepDetail entity = new Medix_Pub_Sync_SleepDetail();
                entity.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
                entity.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
				// Decibels is read as text and parsed into SleepQuality, so "57.5" becomes 57.5f.
				// A non-numeric value throws NumberFormatException and a null one throws
				// NullPointerException, which ends the whole read.
				entity.setSleepQuality(Float.parseFloat(cursor.getString(cursor.getColumnIndexOrThrow("Decibels"))));
				entity.setSampleCount(cursor.getInt(cursor.getColumnIndexOrThrow("SampleCount")));
				entity.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
				// The StopSnoreCount column feeds SnoreStopCount. SnoreID, the deleted flag and
				// the start and end times are not carried over into the detail entity.
				entity.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("StopSnoreCount")));
				entity.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
				entity.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow("RecordDate")));
				entity.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
                data.add(entity);
            }
        }
        if(cursor != null){
            cursor.close();
        }
        return data;
    }

}
