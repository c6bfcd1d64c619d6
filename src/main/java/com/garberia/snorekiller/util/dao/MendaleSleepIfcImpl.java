/*
 * Reads and writes sleep detail rows in the Medix_Pub_Sync_SleepDetail table of the
 * MendaleSleep.db database through DBHelper4Sleep. Writes pass entities straight to the helper.
 * Each read takes a Cursor from a helper query, copies the columns of every row into a new
 * Medix_Pub_Sync_SleepDetail or a single value, closes the cursor and returns the result. The only
 * state is the helper handle and the table name, both set by the time the constructor returns, so
 * an instance is ready to use right away.
 */
package com.garberia.snorekiller.util.dao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.garberia.snorekiller.util.dbhelper.DBHelper4Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;

import java.util.ArrayList;
import java.util.List;

public class MendaleSleepIfcImpl implements MendaleSleepIfc {
	Context context;

	/**
	 * The helper is obtained with the same file name that SnoreIfcImpl uses, so both classes work
	 * on one database file.
	 */
	public MendaleSleepIfcImpl(Context context) {
		db = DBHelper4Sleep.getInstance(context, "MendaleSleep.db");
		this.context = context;
	}

	/**
	 * Field initializers run before the constructor body, so this null is replaced by the
	 * constructor's getInstance result even though the declaration appears below the constructor.
	 */
	DBHelper4Sleep db = null;
	/**
	 * Passed as the table argument to every helper call here except two: updateStartTime, which
	 * passes no table, and the outer query of findAllSleepID, which names Medix_Pub_Sync_Sleep2.
	 */
	String table = "Medix_Pub_Sync_SleepDetail";

	@Override
	public void insert(Medix_Pub_Sync_SleepDetail dto) {
		db.insertMendaleSleep(dto, table);
	}

	@Override
	public List<Medix_Pub_Sync_SleepDetail> findAll(String SleepRecordID, int memberID) {
		List<Medix_Pub_Sync_SleepDetail> dtos = new ArrayList<Medix_Pub_Sync_SleepDetail>();
		// Each row for the given sleep record and member becomes one entity, so a query with no
		// matches gives an empty list, not null. getColumnIndexOrThrow throws
		// IllegalArgumentException if the query does not return a named column.
		Cursor cursor = db.findDayMendaleSleep(table, SleepRecordID, memberID);
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_SleepDetail dto = new Medix_Pub_Sync_SleepDetail();
			dto.setSampleCount(cursor.getInt(cursor.getColumnIndexOrThrow("SampleCount")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dto.setSleepQuality(cursor.getFloat(cursor.getColumnIndexOrThrow("SleepQuality")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			// RecordDate is filled from the CreatedDate column, so both date fields of each
			// returned entity hold the same string.
			dto.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreDuration(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreDuration")));
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	@Override
	public String findLastDate(int MemberID, String ID) {
		Cursor cursor = db.findLastDate(table, MemberID, ID);

		String RecordDate = null;
		// The loop overwrites RecordDate on every row, so the result is the CreatedDate of
		// whichever row the cursor yields last. For example, rows dated d1 then d2 return d2, and
		// with no rows the result stays null.
		while (cursor.moveToNext()) {

			RecordDate = cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate"));
		}
		if (cursor != null) {
			cursor.close();
		}

		return RecordDate;

	}

	@Override
	public List<Medix_Pub_Sync_SleepDetail> findAllSleepDetaiByMemberId(int memberID, String timestamp) {
		List<Medix_Pub_Sync_SleepDetail> dtos = new ArrayList<Medix_Pub_Sync_SleepDetail>();
		// Unlike findAll, this also reads MemberID, SleepDetailID, UpdatedDate and IsDeleted. The
		// timestamp is handed to the helper unchanged, so any filtering on it happens in that
		// query.
		Cursor cursor = db.findMendaleSleepDetailByMemberId(table, memberID, timestamp);
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_SleepDetail dto = new Medix_Pub_Sync_SleepDetail();
			dto.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setSleepDetailID(cursor.getString(cursor.getColumnIndexOrThrow("SleepDetailID")));
			dto.setSleepQuality(cursor.getFloat(cursor.getColumnIndexOrThrow("SleepQuality")));
			dto.setSampleCount(cursor.getInt(cursor.getColumnIndexOrThrow("SampleCount")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			dto.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreDuration(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreDuration")));
			Log.v("Medix_Pub_SleepDetail", "dto:::" + dto.toString());
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	@Override
	public List<Medix_Pub_Sync_SleepDetail> findAllSleepDetaiByMemberId(int memberID) {
		List<Medix_Pub_Sync_SleepDetail> dtos = new ArrayList<Medix_Pub_Sync_SleepDetail>();
		// Same column mapping as the timestamp overload; only the helper query differs, since it
		// receives the member but no timestamp.
		Cursor cursor = db.findMendaleSleepDetailByMemberId(table, memberID);
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_SleepDetail dto = new Medix_Pub_Sync_SleepDetail();
			dto.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setSleepDetailID(cursor.getString(cursor.getColumnIndexOrThrow("SleepDetailID")));
			dto.setSleepQuality(cursor.getFloat(cursor.getColumnIndexOrThrow("SleepQuality")));
			dto.setSampleCount(cursor.getInt(cursor.getColumnIndexOrThrow("SampleCount")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			dto.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));
			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreDuration(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreDuration")));
			Log.e("---------", "dto:::" + dto.toString());
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	@Override
	public Cursor findSleepDetailIdBySleepDetailId(int memberID, String SleepDetailId) {
		// The cursor is returned open, so the caller owns it and must close it. The helper takes
		// the detail ID before the member ID, the reverse of this method's parameter order.
		return db.findSleepDetailIDBySleepDetailID(table, SleepDetailId, memberID);
	}

	public List<Medix_Pub_Sync_SleepDetail> findAllSleepDetaiBySleepId(String SleepId) {
		List<Medix_Pub_Sync_SleepDetail> dtos = new ArrayList<Medix_Pub_Sync_SleepDetail>();
		// Returns every detail row of one sleep record without a member filter. SleepQuality and
		// SampleCount are not read here, so those fields keep whatever value a new entity starts
		// with.
		Cursor cursor = db.findMendaleSleepDetailBySleepId(table, SleepId);
		while (cursor.moveToNext()) {
			Medix_Pub_Sync_SleepDetail dto = new Medix_Pub_Sync_SleepDetail();
			dto.setMemberID(cursor.getInt(cursor.getColumnIndexOrThrow("MemberID")));
			dto.setSleepID(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			dto.setSleepDetailID(cursor.getString(cursor.getColumnIndexOrThrow("SleepDetailID")));
			dto.setActCount(cursor.getInt(cursor.getColumnIndexOrThrow("ActCount")));
			dto.setTurnCount(cursor.getInt(cursor.getColumnIndexOrThrow("TurnCount")));
			dto.setCreatedDate(cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate")));
			dto.setUpdatedDate(cursor.getString(cursor.getColumnIndexOrThrow("UpdatedDate")));
			dto.setIsDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("IsDeleted")));

			dto.setSnoreCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreCount")));
			dto.setSnoreStopCount(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreStopCount")));
			dto.setBreathRate(cursor.getInt(cursor.getColumnIndexOrThrow("BreathRate")));
			dto.setSnoreDuration(cursor.getInt(cursor.getColumnIndexOrThrow("SnoreDuration")));
			dtos.add(dto);
		}
		if (cursor != null) {
			cursor.close();
		}
		return dtos;
	}

	@Override
	public void insertOrUpdate(Medix_Pub_Sync_SleepDetail dto) {
		// Whether the row is inserted or updated is decided inside the helper.
		db.InsertorUpdateMendaleSleep(dto, table);
	}

	@Override
	public void insertOrUpdate(List<Medix_Pub_Sync_SleepDetail> dtos) {
		// The whole list goes to the helper in a single call rather than one call per entity.
		db.InsertorUpdateMendaleSleep(dtos, table);
	}

	/**
	 * Returns the IDs of the member's sleep records that have no detail rows yet.
	 */
	@Override
	public ArrayList<String> findAllSleepID(int MemberId) {
		ArrayList<String> arrayList = new ArrayList<String>();
		// Lists the member's SleepIDs from the Medix_Pub_Sync_Sleep2 table; each one is then
		// probed against the detail table.
		Cursor cursor = db.findSleepIDByMemberId("Medix_Pub_Sync_Sleep2",
				MemberId);
		while (cursor.moveToNext()) {
			Cursor cursor2 = db.findBySleepID(table, MemberId, cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			// A null or empty probe cursor means the record has no detail rows, so its ID is kept.
			// For example, sleep IDs A, B, C with details only for B yield [A, C].
			if (cursor2 == null || cursor2.getCount() <= 0) {
				arrayList.add(cursor.getString(cursor.getColumnIndexOrThrow("SleepID")));
			}
			// The probe cursor is closed on each pass, so one cursor per sleep record is not left
			// open until the outer loop ends.
			if (cursor2 != null) {
				cursor2.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return arrayList;
	}

	@Override
	public void updateStartTime(String ID,String startTime){
		// This call carries no table name, so the helper alone decides which table's start time it
		// writes.
		db.updateStartTime2Sleep(ID,startTime);
	}


	@Override
	public int findTotal(String SleepRecordID, int memberID) {
		Cursor cursor = db.findAllTotal(table, memberID, SleepRecordID);
		int total = 0;
		// Like findLastDate, the loop keeps the Count of the last row yielded, so with no rows the
		// total stays 0.
		while (cursor.moveToNext()) {
			total = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return total;
	}




}
