/*
 * Declares storage and queries for Medix_Pub_Sync_Sleep sleep records for one member, found by a
 * member id together with a sleep id, a start time or a date string. Records can be inserted or
 * updated one at a time or as a list, deleted one at a time or all for a member, and have single
 * fields changed: snore and turn counts, time parts, a flag and qq_health. Reads return lists by
 * member, by date or by month, sorted lists, a Cursor for one record, counts and totals, or a
 * position that findID maps back to a record.
 */
package com.garberia.snorekiller.util.dao;

import android.database.Cursor;
import android.util.SparseArray;

import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;

import java.util.ArrayList;
import java.util.List;

public interface MendaleSleepAllIfc {
	public ArrayList<Medix_Pub_Sync_Sleep> findSleepByMemberId(int MemberId);//根据用户id找相应的睡眠数据

    public void insertorupdate(Medix_Pub_Sync_Sleep sleep); //插入数据的方法

    public void insertorupdate(List<Medix_Pub_Sync_Sleep> sleeps); //可以插入多条数据

    public Medix_Pub_Sync_Sleep findByID(String sleepID, int MemverID);//根据id找到对应的数据

    /**
     * Needs the start time as well as the sleep id and member id, unlike findByID, which takes
     * only the first two.
     */
    public void deleteByID(String sleepID, int MemverID, String starttime);//根据id删除对应的数据

    /**
     * Takes only the member id, so every record of that member falls under it, not one sleep.
     */
    public void deleteAllByID(int MemverID);

    public String findNewestSleepID(int MemverID);//找到最新的那列的sleepid

    /**
     * Sets several counters of one record, chosen by sleep id and member id, in one call;
     * updateTurnCount below changes only the turn count.
     */
    public void updateSnore(String sleepID, int MemverID, int snore_count, int snore_min, int snore_turn, int truncount, int SNORE_START_TIME_CP);
    
    public void update(int MemverID,String sleepStartTime,String sleepID,int flag);
    					
    public void updateTime(String sleepID,int MemverID,int dateday,int dateHour,int  dateMint,int timeFormehh);

    //获取月份的入睡天数  返回一个  sparseaBoolean
    public SparseArray<Boolean> findDayByMonth(int memberId, String sleepStartTime);

    //查詢
    public ArrayList<Medix_Pub_Sync_Sleep> findByDateAndMemberId(String date, int memberId);

    //按照时间进行排序
    public ArrayList<Medix_Pub_Sync_Sleep> findDateTime(int memberId);

    public ArrayList<Medix_Pub_Sync_Sleep> findDateTimeASC(int memberId);

    /**
     * Returns an int position for a sleep id; findID takes such a position and the same member id
     * to return a record.
     */
    public int findPostionByTime(String sleepId, int memberId);

    public Medix_Pub_Sync_Sleep findID(int position, int memberId);

    public ArrayList<Medix_Pub_Sync_Sleep> findMonthSleep(String month, int memberId);

    //根据用户id找到睡眠数据的总数
    public int findTotal(int memberId);

    //根据id找打那条睡眠数据
    public Cursor findBySleepid(int memberId, String SleepStartTime);

    public ArrayList<Medix_Pub_Sync_Sleep> findSleepIDAndStartDate(int memberId);

    public void updateTurnCount(String sleepID, int MemverID, int turn_count);

    public String findNewestSleepIDByDate(int MemverID,String queryDate);

    /**
     * Overloads findSleepByMemberId with a date string, which the trailing comment gives as a
     * query by month.
     */
    public ArrayList<Medix_Pub_Sync_Sleep> findSleepByMemberId(int memberId, String date);//按照月查询

    public ArrayList<Medix_Pub_Sync_Sleep> findByQQHealth(int memberId);
    
    /**
     * Writes the qq_health value of one record, found by member id and sleep id; findByQQHealth
     * above reads records for the same member.
     */
    public void updateQQHealth(int memberId,String sleepId,int qq_health);

    //总的在床时间
    public int AllInBed(int memberId);

    //总的翻身次数
    public int AllTurnCount(int memberId, String Data);
}
