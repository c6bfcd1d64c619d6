/*
 * Stores FamilyDTO records in the FamilyInfo table of the snorekiller_info.db database through
 * DBHelperUtil. The constructor gets the helper, and every method then uses that helper. Read
 * methods ask the helper for a Cursor over the whole table, copy twelve columns into a FamilyDTO
 * for each row they read, then close the cursor. Insert and update pass the DTO to the helper as
 * it is, and deleteTable passes it only the table name.
 */
package com.garberia.snorekiller.util.dao;

import android.content.Context;
import android.database.Cursor;

import com.garberia.snorekiller.util.dbhelper.DBHelperUtil;
import com.garberia.snorekiller.util.entity.FamilyDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * @file: FamilyIfcImpl.java
 */
public class FamilyIfcImpl implements FamilyIfc{
	/**
	 * Set once in the constructor from DBHelperUtil.getInstance and used by every method that
	 * reaches the database.
	 */
	DBHelperUtil db = null;
	Context context;
	/**
	 * Passed to the helper's findAll and deleteTable; insert and update leave the choice of table
	 * to the helper.
	 */
	String table = "FamilyInfo";
	
	public FamilyIfcImpl(Context _context){
		context = _context;
		db = DBHelperUtil.getInstance(context,"snorekiller_info.db");
	}	
	
	@Override
	public FamilyDTO findFamily() {
		FamilyDTO family = null;
		Cursor cursor = db.findAll(table);
		// Only the first row is read. An empty table leaves family as null.
		if(cursor.moveToNext()){
			family = new FamilyDTO();
			// getColumnIndexOrThrow throws IllegalArgumentException when a column name is missing,
			// so the table must have all twelve columns read here, or the read fails before close
			// is reached.
			family.setFamily_id(cursor.getInt(cursor.getColumnIndexOrThrow("family_id")));
			family.setMember_id(cursor.getInt(cursor.getColumnIndexOrThrow("member_id")));
			family.setGender(cursor.getInt(cursor.getColumnIndexOrThrow("gender")));
			family.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
			family.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
			family.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
			family.setDetice_mac(cursor.getString(cursor.getColumnIndexOrThrow("device_mac")));
			family.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
			family.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
			family.setPhone(cursor.getInt(cursor.getColumnIndexOrThrow("phone")));
			family.setReal_name(cursor.getString(cursor.getColumnIndexOrThrow("real_name")));
			family.setHipline(cursor.getInt(cursor.getColumnIndexOrThrow("hipline")));	
		}
		cursor.close();
		return family;
	}

	@Override
	public List<FamilyDTO> findAll() {
		// With no rows the loop never runs, so the caller gets an empty list and not null.
		List<FamilyDTO> familys = new ArrayList<FamilyDTO>();
		Cursor cursor = db.findAll(table);
		while(cursor.moveToNext()){
			FamilyDTO family = getFamily(cursor);
			familys.add(family);
		}
		if(cursor!=null){
			cursor.close();
		}
		return familys;
	}

	@Override
	public void insert(FamilyDTO family) {
		db.insertFamily(family);
	}

	@Override
	public void deleteByID(int ID) {
	
	}
	

	@Override
	public void updateFamily(FamilyDTO family) {
		db.updateFamily(family);		
	}
	
	/**
	 * Only the table name goes to the helper, so what happens to the table is decided by
	 * DBHelperUtil.deleteTable.
	 */
	public void deleteTable(){
		db.deleteTable(table);
	}

	/**
	 * Maps the row the cursor is on now, the same twelve columns as findFamily; it does not move
	 * or close the cursor, which findAll still owns and closes.
	 */
	private FamilyDTO getFamily(Cursor cursor) {
		FamilyDTO family = new FamilyDTO();
		family.setFamily_id(cursor.getInt(cursor.getColumnIndexOrThrow("family_id")));
		family.setBirthday(cursor.getString(cursor.getColumnIndexOrThrow("birthday")));
		family.setGender(cursor.getInt(cursor.getColumnIndexOrThrow("gender")));
		family.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
		family.setHipline(cursor.getInt(cursor.getColumnIndexOrThrow("hipline")));
		family.setMember_id(cursor.getInt(cursor.getColumnIndexOrThrow("member_id")));
		family.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
		family.setWeight(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
		family.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
		family.setPhone(cursor.getInt(cursor.getColumnIndexOrThrow("phone")));
		family.setReal_name(cursor.getString(cursor.getColumnIndexOrThrow("real_name")));
		family.setDetice_mac(cursor.getString(cursor.getColumnIndexOrThrow("device_mac")));
		return family;
	}

}
