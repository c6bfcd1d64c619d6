package com.garberia.snorekiller.util.dao;

import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.snore.SnoreEntity;

import java.util.List;

/**
 * Access to snore records. findAllAsDetailsBySleepID returns snore rows mapped onto the sleep detail type.
 */
public interface SnoreIfc {

	void insert(SnoreEntity data);

	List<SnoreEntity> findAllByMemberID(int MemberID, String timestamp);

	List<SnoreEntity> findAllBySleepID(String SleepID);
	
	
	List<SnoreEntity> findSnoreTimeBySleepID(String SleepID);
	
	/**
	 * The member ID is passed in separately, so it can differ from the one stored in the entity.
	 */
	void insertSnoreTime(int MemberID,SnoreEntity data);
	
	void insert(List<SnoreEntity> datas);

	List<Medix_Pub_Sync_SleepDetail> findAllAsDetailsBySleepID(String SleepID);

}
