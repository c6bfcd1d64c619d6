/*
 * Declares sleep-detail data access: single and batched insert-or-update of
 * Medix_Pub_Sync_SleepDetail records, a start-time update, and lookups by member and sleep ID
 * returning lists, a count, sleep IDs, a last date or a raw Cursor.
 */
package com.garberia.snorekiller.util.dao;

import android.database.Cursor;

import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;

import java.util.ArrayList;
import java.util.List;

public interface MendaleSleepIfc {
	/**
	 * 插入一个SleepDetail
	 * 
	 */
	public void insert(Medix_Pub_Sync_SleepDetail dto);
	/**
	 * 查找一个睡眠数据  根据ID
	 * 
	 */
	public Cursor findSleepDetailIdBySleepDetailId(int memberId ,String SleepDetailId);
	/**
	 * 根据 sleepDetailId 修改开始时间
	 */
	public void updateStartTime(String sleepDetailId, String startTime);
	public List<Medix_Pub_Sync_SleepDetail> findAll(String sleepID , int memberId);
	public int findTotal(String sleepID , int memberId);
	public List<Medix_Pub_Sync_SleepDetail> findAllSleepDetaiByMemberId(int memberId);
	public String findLastDate(int memberId ,String sleepId);
	public ArrayList<String> findAllSleepID(int memberId);
	public void insertOrUpdate(Medix_Pub_Sync_SleepDetail dto);
	/**
	 * List overload of insertOrUpdate, so callers can write many details in one call.
	 */
	public void insertOrUpdate(List<Medix_Pub_Sync_SleepDetail> sleepDetails);
	public List<Medix_Pub_Sync_SleepDetail> findAllSleepDetaiByMemberId(
			int memberID, String sleepID);
}
