/*
 * Declares the storage operations for FamilyDTO records: find one or all, insert, update, delete
 * by id and clear the table.
 */
package com.garberia.snorekiller.util.dao;

import com.garberia.snorekiller.util.entity.FamilyDTO;

import java.util.List;

/**
 * @file: FamilyIfc.java
 */
public interface FamilyIfc {
	public FamilyDTO findFamily();
	
	public List<FamilyDTO> findAll();
	
	public void insert(FamilyDTO family);
	
	public void deleteByID(int id);
	
	public void updateFamily(FamilyDTO family);
	
	public void deleteTable();
}
