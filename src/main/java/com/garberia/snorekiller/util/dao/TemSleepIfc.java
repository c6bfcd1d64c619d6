/*
 * Declares inserting a list of TemSleepDTO rows and finding all rows for one member ID.
 */
package com.garberia.snorekiller.util.dao;

import com.garberia.snorekiller.util.entity.TemSleepDTO;

import java.util.List;

public interface TemSleepIfc {
	/**
	 * 插入
	 * 
	 * @param dtos
	 */
	public void insert(List<TemSleepDTO> dtos);

	/**
	 * 查找全部
	 * 
	 * @return
	 */
	public List<TemSleepDTO> findAll(int MemberID);

}
