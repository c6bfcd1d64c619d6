/*
 * Manages one shared SQLite database, seeding it from a bundled asset file when no database exists
 * yet. The first getInstance call builds the single helper. Its constructor checks for the file,
 * copies the asset if needed, and opens the database into the static db field. Every query,
 * delete, insert and update method then runs on that field, so getInstance must have completed
 * before any of them is used. setDb swaps the connection for all callers at once.
 */
package com.garberia.snorekiller.util.dbhelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.entity.FamilyDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelperUtil extends SQLiteOpenHelper {

	private static String DB_PATH = SetData.DB_PATH;
	/**
	 * Shared by all instance and static methods; it stays null until checkDataBase or
	 * createDataBase opens a database.
	 */
	private static SQLiteDatabase db;
	private static DBHelperUtil dbHelper;



	private DBHelperUtil(Context context, int version, String dbName) {
		super(context, dbName, null, version);
		createDataBase(this, context, dbName);
	}
	
	/**
	 * Later calls return the first helper and ignore the dbName they pass.
	 */
	public static DBHelperUtil getInstance(Context context, String dbName) {
		if (dbHelper == null) {
			synchronized (DBHelperUtil.class) {
				if (dbHelper == null) {
					int version = SoftParam.getVersionCode(context);
					dbHelper = new DBHelperUtil(context, version, dbName);	
				}
			}
		}
		return dbHelper;
	}
	
	// Copies the bundled database from assets into DB_PATH
	private static void copydatabase(Context context,String dbName) {
		try {

			InputStream myInput = context.getAssets().open(dbName);
			String outFileName = DB_PATH + dbName;
			OutputStream myOutput = new FileOutputStream(outFileName);

			byte[] buffer = new byte[2048];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
			myOutput.close();
			myInput.close();

		} catch (IOException e) {
		}

	}
	
	private static void createDataBase(DBHelperUtil dbHelper,Context context,String dbName) {
		boolean dbExist = checkDataBase(dbName);

		// A missing file, or one SQLiteDatabase.openDatabase could not open, leads to copying the
		// asset and opening it through the helper.
		if (!dbExist) {
			copydatabase(context,dbName);
			db = dbHelper.getReadableDatabase();
		} else {
			// For an existing file, the connection checkDataBase opened directly is closed and
			// replaced by the helper's own connection.
			if(db!=null){
				db.close();
				db = dbHelper.getReadableDatabase();
			}
		}
	}
	
	private static boolean checkDataBase(String dbName) {
		boolean checkdb = false;
	    File dir = new File(DB_PATH);
	    Log.v("DBHelper::", "dir.mkdir()"+ dir+"    DB_NAME   "+dbName);
	    // When the folder is missing it is created and no open is tried, so db stays null and the
	    // file counts as absent.
	    if(!dir.exists()){
	    	dir.mkdirs();
	    } else {
	    	try {
	    		String myPath = DB_PATH + dbName;
	    		Log.v("DBHelper::checkDataBase", "myPath="+myPath);
	    		db = SQLiteDatabase.openDatabase(myPath, null,
	    				SQLiteDatabase.OPEN_READWRITE);

	    	} catch (SQLiteException e) {
	    	}
	    }
	    
	    if (db != null) {
	    	checkdb = true;
	    }

	    return checkdb;
	  }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the helper creates a new database; these 13 columns fix the value order
		// that insertFamily relies on.
		db.execSQL("create table if not exists FamilyInfo (id INTEGER, family_id INTEGER, avatar TEXT, name TEXT, gender INTEGER, birthday TEXT, phone INTEGER, weight INTEGER, height INTEGER, hipline INTEGER, real_name TEXT, device_mac TEXT, member_id INTEGER)");
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public static SQLiteDatabase getDb() {
		return db;
	}

	public static void setDb(SQLiteDatabase db) {
		DBHelperUtil.db = db;
	}

	public Cursor findAll(String tableName) {
		String sql = "select * from " + tableName;
		return db.rawQuery(sql, null);
	}
	
	public Cursor findAllByTime(String tableName) {
		String sql = "select * from " + tableName+" order by record_date desc";
		return db.rawQuery(sql, null);
	}
	
	public Cursor findAllSyncTime(String tableName,String sync) {
		String sql = "select * from " + tableName+" where created_date>=?";
		return db.rawQuery(sql, new String[] { String.valueOf(sync) });
	}
	public void deleteTable(String tableName) {
		String sql = "delete from " + tableName;
		db.execSQL(sql);
	}

	//	----插入FamilyDTO-----
	public void insertFamily(FamilyDTO family) {
		db.beginTransaction();
		try {
			MyDateUtil.getDateFormatToString(null);
			
			// Values are bound as arguments so quotes in them stay data and an unset text stays NULL
			String sql ="insert into FamilyInfo values( '0',?,?,?,?,?,?,?,?,?,?,?,?)";
			// No column list is given, so the literal '0' fills id and the 12 bound values must
			// follow the column order from family_id to member_id. Numbers are passed as strings
			// and stored per the INTEGER affinity of their columns.
			db.execSQL(sql, new Object[] { String.valueOf(family.getFamily_id()), family.getAvatar(),
					family.getName(), String.valueOf(family.getGender()), family.getBirthday(), String.valueOf(family.getPhone()),
					String.valueOf(family.getWeight()), String.valueOf(family.getHeight()), String.valueOf(family.getHipline()),
					family.getReal_name(), family.getDetice_mac(), String.valueOf(family.getMember_id()) });
			// Reached only if the insert did not throw; endTransaction then commits, and otherwise
			// rolls the insert back.
			db.setTransactionSuccessful();
			System.out.println("insertBody sql="+sql);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
		}
	}

	// 更新表FamilyDTO
	public void updateFamily(FamilyDTO familyBody) {
		db.beginTransaction();
		try{
			StringBuilder sb = new StringBuilder();
			// Name, avatar and birthday are bound, while gender and family_id go in as numbers:
			// gender 1 and family_id 7 give update FamilyInfo set name= ? , avatar = ?, gender = 1
			// , birthday = ?  where family_id =7, which changes every row with that family_id.
			sb.append("update ").append("FamilyInfo").append(" set name= " +
					"? , " +
					"avatar = ?," +
							" gender = "+familyBody.getGender()+" , " +
									"birthday = ?").append("  where family_id =").append(familyBody.getFamily_id());
			System.out.println("updateFamily sql="+sb.toString());
			db.execSQL(sb.toString(), new Object[] { familyBody.getName(),
					familyBody.getAvatar(), familyBody.getBirthday() });
			db.setTransactionSuccessful();
		}catch (Exception e) {

		}finally {
			db.endTransaction();
		}
	}
}
