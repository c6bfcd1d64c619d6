/*
 * Stores and reads the sleep data of every member through one helper object per process, which
 * getInstance creates on first use. Writes turn a DTO into ContentValues through sleepValues,
 * detailValues or snoreValues, whose keys must match the columns created in onCreate. The upserts
 * update on a key pair and insert only when no row changed, and their list forms wrap the whole
 * batch in one transaction. Each read returns a raw Cursor that the caller must close. Most reads
 * skip rows with IsDeleted = 1, but the upload and lookup queries keep them, so a soft deletion
 * still reaches the server.
 */
package com.garberia.snorekiller.util.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_Sleep;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;
import com.garberia.snorekiller.util.snore.SnoreEntity;

import java.util.List;

/**
 * The sleep database ("MendaleSleep.db"): one summary row per night (Medix_Pub_Sync_Sleep2), its
 * detail rows (Medix_Pub_Sync_SleepDetail) and snore rows. Table names come from the DAOs; every
 * value is bound. Dates are "yyyy-MM-dd HH:mm:ss[.SSS]" text, so they compare and sort as text.
 */
public class DBHelper4Sleep extends SQLiteOpenHelper {

    /**
     * The methods without a table parameter always use this summary table; the others use whatever
     * table the caller passes.
     */
    private static final String TABLE_SLEEP = SetData.TABLE_NAME_MEDIX_PUB_SYNC_SLEEP;
    /**
     * Public so that code outside this class, such as the logout wipe, can empty the snore table
     * by name.
     */
    public static final String TABLE_SNORE = "Medix_Pub_Sync_Snore";

    /**
     * The single helper for the process, created lazily by getInstance.
     */
    private static DBHelper4Sleep dbHelper;

    /**
     * Private, so instances come only from getInstance.
     */
    private DBHelper4Sleep(Context context, int version, String dbName) {
        super(context, dbName, null, version);
    }

    /**
     * dbName and the version count only on the first call; every later call returns the same
     * helper, whatever name it passes.
     */
    public static DBHelper4Sleep getInstance(Context context, String dbName) {
        if (dbHelper == null) {
            synchronized (DBHelper4Sleep.class) {
                if (dbHelper == null) {
                    // The schema version is the app's version code, so each app update with a
                    // higher code triggers onUpgrade, which leaves the tables alone.
                    int version = SoftParam.getVersionCode(context);
                    // The application context lets the singleton live for the whole process
                    // without holding on to the activity that first asked for it.
                    dbHelper = new DBHelper4Sleep(context.getApplicationContext(), version, dbName);
                }
            }
        }
        return dbHelper;
    }

    /**
     * Runs when the database file is first created; "if not exists" keeps each statement harmless
     * if a table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IsDeleted and qqHealth default to 0, so a new row counts as live and not yet sent
        // wherever a column is left out.
        db.execSQL("create table if not exists " + TABLE_SLEEP + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SleepID TEXT, MemberID INTEGER, InBedTime INTEGER, SleepTime INTEGER, DeepSleepTime INTEGER, "
                + "SleepScore INTEGER, Remark TEXT, WakeupState INTEGER, StartDate TEXT, EndDate TEXT, "
                + "CreatedDate TEXT, UpdatedDate TEXT, RecordDate TEXT, IsDeleted INTEGER DEFAULT 0, "
                + "qqHealth INTEGER DEFAULT 0, DeviceName TEXT, SourceType INTEGER, ActCount INTEGER, "
                + "TurnCount INTEGER, SnoreTime INTEGER, SnoreCount INTEGER, SnoreStopCount INTEGER, "
                + "BreathRate INTEGER)");
        db.execSQL("create table if not exists " + SetData.TABLE_NAME_MEDIX_PUB_SYNC_SLEEPDETAIL
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, SleepID TEXT, MemberID INTEGER, SleepDetailID TEXT, "
                + "SleepQuality REAL, SampleCount INTEGER, ActCount INTEGER, TurnCount INTEGER, CreatedDate TEXT, "
                + "UpdatedDate TEXT, RecordDate TEXT, IsDeleted INTEGER DEFAULT 0, SnoreCount INTEGER, "
                + "SnoreStopCount INTEGER, BreathRate INTEGER, SnoreDuration INTEGER)");
        // snoreValues never puts StopSnoreCount, so this column keeps its default of 0.
        db.execSQL("create table if not exists " + TABLE_SNORE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "SnoreID TEXT, SleepID TEXT, MemberID INTEGER, Decibels TEXT, SampleCount INTEGER, "
                + "SnoreCount INTEGER, StopSnoreCount INTEGER DEFAULT 0, RecordDate TEXT, CreatedDate TEXT, "
                + "UpdatedDate TEXT, isDeleted INTEGER DEFAULT 0, SnoreStartTime TEXT, SnoreEndTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables have not changed between versions.
    }

    /**
     * The empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so an
     * older app build opens the existing database unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Arguments are bound as text. Using the writable database also creates the file and runs
     * onCreate on first use.
     */
    private Cursor query(String sql, String... args) {
        return getWritableDatabase().rawQuery(sql, args);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.equals("");
    }

    /**
     * A null where clause deletes every row; the table and its schema remain.
     */
    public void deleteTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    // ---- sleep summaries ----

    private ContentValues sleepValues(Medix_Pub_Sync_Sleep dto) {
        // Every field is put, including IsDeleted and UpdatedDate, so an upsert overwrites all
        // columns with the DTO's values, while ID is left to AUTOINCREMENT.
        ContentValues v = new ContentValues();
        v.put("SleepID", dto.getSleepID());
        v.put("MemberID", dto.getMemberID());
        v.put("InBedTime", dto.getInBedTime());
        v.put("SleepTime", dto.getSleepTime());
        v.put("DeepSleepTime", dto.getDeepSleepTime());
        v.put("SleepScore", dto.getSleepScore());
        v.put("Remark", dto.getRemark());
        v.put("WakeupState", dto.getWakeupState());
        v.put("StartDate", dto.getStartDate());
        v.put("EndDate", dto.getEndDate());
        v.put("CreatedDate", dto.getCreatedDate());
        v.put("UpdatedDate", dto.getUpdatedDate());
        v.put("RecordDate", dto.getRecordDate());
        v.put("IsDeleted", dto.getIsDeleted());
        v.put("qqHealth", dto.getQqHealth());
        v.put("DeviceName", dto.getDeviceName());
        v.put("SourceType", dto.getSourceType());
        v.put("ActCount", dto.getActCount());
        v.put("TurnCount", dto.getTurnCount());
        v.put("SnoreTime", dto.getSnoreTime());
        v.put("SnoreCount", dto.getSnoreCount());
        v.put("SnoreStopCount", dto.getSnoreStopCount());
        v.put("BreathRate", dto.getBreathRate());
        return v;
    }

    /**
     * Updates the row with the same SleepID and MemberID, or inserts one.
     */
    private void upsertSleep(SQLiteDatabase db, String table, Medix_Pub_Sync_Sleep dto) {
        ContentValues v = sleepValues(dto);
        // SleepID plus MemberID is the key only by this convention, since the schema has no unique
        // constraint. The member id is bound as text, and the column's INTEGER affinity makes "12"
        // match 12.
        int n = db.update(table, v, "SleepID = ? AND MemberID = ?",
                new String[] { dto.getSleepID(), String.valueOf(dto.getMemberID()) });
        // Zero changed rows means that night is not stored yet, so it is inserted with the same
        // values.
        if (n == 0) {
            db.insert(table, null, v);
        }
    }

    public void InsertorUpdateMendaleSleepAll(String table, Medix_Pub_Sync_Sleep dto) {
        upsertSleep(getWritableDatabase(), table, dto);
    }

    public void InsertorUpdateMendaleSleepAll(String table, List<Medix_Pub_Sync_Sleep> dtos) {
        SQLiteDatabase db = getWritableDatabase();
        // If any upsert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the whole list; a single commit also makes large syncs faster.
        db.beginTransaction();
        try {
            for (Medix_Pub_Sync_Sleep dto : dtos) {
                upsertSleep(db, table, dto);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Changes only WakeupState and RecordDate. When no row matches, nothing is written and nothing
     * is inserted.
     */
    public void updateWakeUpState(String table, int state, String ID, String RecordDate, int memberID) {
        ContentValues v = new ContentValues();
        v.put("WakeupState", state);
        v.put("RecordDate", RecordDate);
        getWritableDatabase().update(table, v, "SleepID = ? AND MemberID = ?",
                new String[] { ID, String.valueOf(memberID) });
    }

    /**
     * The member's position-th night (0-based, oldest first).
     */
    public Cursor findSleepAllID(String table, int position, int memberID) {
        // With three nights, position 0 is the oldest and 2 the newest; position 3 or more gives
        // an empty cursor.
        return query("select * from " + table
                + " where MemberID = ? and IsDeleted = 0 order by StartDate asc limit 1 offset ?",
                String.valueOf(memberID), String.valueOf(position));
    }

    /**
     * count(*) always returns exactly one row, with 0 when the member has no live nights.
     */
    public Cursor findTotal(String table, int memberID) {
        return query("select count(*) as Count from " + table + " where MemberID = ? and IsDeleted = 0",
                String.valueOf(memberID));
    }

    /**
     * sum over no rows gives NULL rather than 0, so callers see a null Count for a member without
     * nights.
     */
    public Cursor AllInBed(String table, int memberID) {
        return query("select sum(InBedTime) as Count from " + table + " where MemberID = ? and IsDeleted = 0",
                String.valueOf(memberID));
    }

    /**
     * UpdatedDate is left as it is, so this change alone does not put the night into the
     * timestamp-based upload.
     */
    public void updateTime(String table, String ID, int InBedTime, int SleepTime, int DeepSleepTime,
            int SleepScore, int memberID) {
        ContentValues v = new ContentValues();
        v.put("InBedTime", InBedTime);
        v.put("SleepTime", SleepTime);
        v.put("DeepSleepTime", DeepSleepTime);
        v.put("SleepScore", SleepScore);
        getWritableDatabase().update(table, v, "SleepID = ? AND MemberID = ?",
                new String[] { ID, String.valueOf(memberID) });
    }

    /**
     * Rows of the member with this SleepID, deleted ones included (works on the summary and the
     * detail table).
     */
    public Cursor findBySleepID(String table, int memberID, String sleepID) {
        return query("select * from " + table + " where MemberID = ? and SleepID = ?",
                String.valueOf(memberID), sleepID);
    }

    /**
     * The months ("yyyy-MM") that have nights, newest first, as column StartDate.
     */
    public Cursor findDateTime(String table, int memberID) {
        // Characters 1 to 7 of "yyyy-MM-dd ..." are "yyyy-MM", and distinct folds all nights of a
        // month into one row. Sorting by the text works because every field is zero-padded.
        return query("select distinct substr(StartDate, 1, 7) as StartDate from " + table
                + " where MemberID = ? and IsDeleted = 0 order by StartDate desc", String.valueOf(memberID));
    }

    /**
     * The months ("yyyy-MM") that have nights, oldest first, as column StartDate.
     */
    public Cursor findDateTimeASC(String table, int memberID) {
        return query("select distinct substr(StartDate, 1, 7) as StartDate from " + table
                + " where MemberID = ? and IsDeleted = 0 order by StartDate asc", String.valueOf(memberID));
    }

    /**
     * The nights that start in the month "yyyy-MM".
     */
    public Cursor findMonthSleep(String table, String month, int memberID) {
        // Adding "%" turns this into a prefix match, so "yyyy-MM" catches each day of that month.
        return query("select * from " + table
                + " where MemberID = ? and IsDeleted = 0 and StartDate like ? order by StartDate asc",
                String.valueOf(memberID), month + "%");
    }

    /**
     * There is no IsDeleted filter, so soft-deleted nights are returned as well.
     */
    public Cursor findSleepByID(String table, String ID, int memberID) {
        return query("select * from " + table + " where SleepID = ? and MemberID = ?", ID,
                String.valueOf(memberID));
    }

    /**
     * Marks the night and its details deleted; updateTime becomes their UpdatedDate so the next
     * upload carries the deletion.
     */
    public void updateSleepByID(String sleepTable, String detailTable, String sleepID, int memberID,
            String updateTime) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("IsDeleted", 1);
        v.put("UpdatedDate", updateTime);
        String[] args = new String[] { sleepID, String.valueOf(memberID) };
        // Both tables change in one transaction, so a night and its details never disagree on
        // IsDeleted.
        db.beginTransaction();
        try {
            db.update(sleepTable, v, "SleepID = ? AND MemberID = ?", args);
            db.update(detailTable, v, "SleepID = ? AND MemberID = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * A hard delete of all the member's rows, soft-deleted ones included, so nothing is left to
     * upload afterwards.
     */
    public void deleteSleepBymenberID(String table, int memberID) {
        getWritableDatabase().delete(table, "MemberID = ?", new String[] { String.valueOf(memberID) });
    }

    /**
     * How many of the member's nights start before time: the position findSleepAllID takes.
     */
    public Cursor findPostionByTime(String table, String time, int memberID) {
        // The less-than is strict, so a night is not counted against its own StartDate. With
        // nights A < B < C, C's StartDate gives 2, and findSleepAllID at position 2 returns C.
        return query("select count(*) as count from " + table
                + " where MemberID = ? and IsDeleted = 0 and StartDate < ?", String.valueOf(memberID), time);
    }

    /**
     * Nights changed since timestamp (UpdatedDate >= timestamp), deleted ones included: the upload.
     */
    public Cursor findSleepByMemberId(String table, int memberID, String timestamp) {
        // The >= compares text. This works because the fixed-width format puts the most
        // significant field first, so "... 09:05:00" sorts before "... 10:00:00".
        return query("select * from " + table + " where MemberID = ? and UpdatedDate >= ? order by StartDate asc",
                String.valueOf(memberID), timestamp);
    }

    /**
     * All of the member's nights, oldest first.
     */
    public Cursor findSleepByMemberId(String table, int memberID) {
        return query("select * from " + table + " where MemberID = ? and IsDeleted = 0 order by StartDate asc",
                String.valueOf(memberID));
    }

    /**
     * Nights not yet sent to QQ Health.
     */
    public Cursor findByQQHealth(String table, int memberID) {
        // qqHealth 0 marks a night not yet sent; updateQQHealthBySleepID sets the flag once it has
        // been sent.
        return query("select * from " + table
                + " where MemberID = ? and IsDeleted = 0 and qqHealth = 0 order by StartDate asc",
                String.valueOf(memberID));
    }

    public void updateQQHealthBySleepID(String table, int memberID, String sleepID, int qqhealth) {
        ContentValues v = new ContentValues();
        v.put("qqHealth", qqhealth);
        getWritableDatabase().update(table, v, "SleepID = ? AND MemberID = ?",
                new String[] { sleepID, String.valueOf(memberID) });
    }

    /**
     * SleepID and StartDate of the member's nights, oldest first.
     */
    public Cursor findSleepIDAndStartDate(int memberID) {
        // Always reads the summary table, whatever table the other queries use.
        return query("select SleepID, StartDate from " + TABLE_SLEEP
                + " where MemberID = ? and IsDeleted = 0 order by StartDate asc", String.valueOf(memberID));
    }

    /**
     * The days of the month "yyyy-MM" that have nights, as numbers in column StartDate.
     */
    public Cursor findDay4month(int memberID, String month) {
        // Characters 9 and 10 are the day, and the cast turns "07" into 7. The alias reuses the
        // column name StartDate.
        return query("select distinct cast(substr(StartDate, 9, 2) as integer) as StartDate from " + TABLE_SLEEP
                + " where MemberID = ? and IsDeleted = 0 and StartDate like ?", String.valueOf(memberID),
                month + "%");
    }

    /**
     * Returns an empty cursor when the member has no live nights.
     */
    public Cursor findNewestSleepID(int memberID) {
        return query("select SleepID from " + TABLE_SLEEP
                + " where MemberID = ? and IsDeleted = 0 order by StartDate desc limit 1", String.valueOf(memberID));
    }

    public Cursor findNewestSleepIDByDate(int memberID, String date) {
        // date is matched as a prefix of StartDate, so the newest night starting on that day or
        // month comes back.
        return query("select SleepID from " + TABLE_SLEEP
                + " where MemberID = ? and IsDeleted = 0 and StartDate like ? order by StartDate desc limit 1",
                String.valueOf(memberID), date + "%");
    }

    public void updateTurnCount(String sleepID, int memberID, int turnCount) {
        ContentValues v = new ContentValues();
        v.put("TurnCount", turnCount);
        getWritableDatabase().update(TABLE_SLEEP, v, "SleepID = ? AND MemberID = ?",
                new String[] { sleepID, String.valueOf(memberID) });
    }

    /**
     * snoreFrequency is stored in the BreathRate column. SnoreStopCount and UpdatedDate are left
     * untouched.
     */
    public void updateSnore(String sleepID, int memberID, int snoreTime, int snoreCount, int snoreFrequency,
            int actCount, int turnCount) {
        ContentValues v = new ContentValues();
        v.put("SnoreTime", snoreTime);
        v.put("SnoreCount", snoreCount);
        v.put("BreathRate", snoreFrequency);
        v.put("ActCount", actCount);
        v.put("TurnCount", turnCount);
        getWritableDatabase().update(TABLE_SLEEP, v, "SleepID = ? AND MemberID = ?",
                new String[] { sleepID, String.valueOf(memberID) });
    }

    /**
     * The member's nights that start on the day "yyyy-MM-dd", oldest first.
     */
    public Cursor findByDateAndMemberId(String table, String date, int memberID) {
        return query("select * from " + table
                + " where MemberID = ? and IsDeleted = 0 and StartDate like ? order by StartDate asc",
                String.valueOf(memberID), date + "%");
    }

    /**
     * Matches on SleepID alone, so every member's row with that id changes; UpdatedDate is left as
     * it is.
     */
    public void updateStartTime2Sleep(String sleepID, String startTime) {
        ContentValues v = new ContentValues();
        v.put("StartDate", startTime);
        getWritableDatabase().update(TABLE_SLEEP, v, "SleepID = ?", new String[] { sleepID });
    }

    public Cursor findSleepIDByMemberId(String table, int memberID) {
        // Only live nights are returned, oldest first, with the SleepID column alone.
        return query("select SleepID from " + table + " where MemberID = ? and IsDeleted = 0 order by StartDate asc",
                String.valueOf(memberID));
    }

    // ---- sleep details ----

    private ContentValues detailValues(Medix_Pub_Sync_SleepDetail dto) {
        // Detail keys must match the detail table's columns; ID is left to AUTOINCREMENT.
        ContentValues v = new ContentValues();
        v.put("SleepID", dto.getSleepID());
        v.put("MemberID", dto.getMemberID());
        v.put("SleepDetailID", dto.getSleepDetailID());
        v.put("SleepQuality", dto.getSleepQuality());
        v.put("SampleCount", dto.getSampleCount());
        v.put("ActCount", dto.getActCount());
        v.put("TurnCount", dto.getTurnCount());
        v.put("CreatedDate", dto.getCreatedDate());
        v.put("UpdatedDate", dto.getUpdatedDate());
        v.put("RecordDate", dto.getRecordDate());
        v.put("IsDeleted", dto.getIsDeleted());
        v.put("SnoreCount", dto.getSnoreCount());
        v.put("SnoreStopCount", dto.getSnoreStopCount());
        v.put("BreathRate", dto.getBreathRate());
        v.put("SnoreDuration", dto.getSnoreDuration());
        return v;
    }

    /**
     * Inserts one detail row; a row without CreatedDate is stamped with now (the DTO is left
     * as it is, callers reuse it).
     */
    public void insertMendaleSleep(Medix_Pub_Sync_SleepDetail dto, String table) {
        ContentValues v = detailValues(dto);
        if (isEmpty(dto.getCreatedDate())) {
            v.put("CreatedDate", MyDateUtil.getUpDateTime());
        }
        getWritableDatabase().insert(table, null, v);
    }

    /**
     * Updates the row with the same SleepDetailID and MemberID, or inserts one. Rows from the
     * server carry only RecordDate: it becomes CreatedDate.
     */
    private void upsertDetail(SQLiteDatabase db, String table, Medix_Pub_Sync_SleepDetail dto) {
        ContentValues v = detailValues(dto);
        // The detail reads sort by CreatedDate, so filling it from RecordDate keeps a server row
        // in time order instead of sorting it first.
        if (isEmpty(dto.getCreatedDate())) {
            v.put("CreatedDate", dto.getRecordDate());
        }
        // Keyed on SleepDetailID rather than SleepID, so each of a night's many details keeps its
        // own row.
        int n = db.update(table, v, "SleepDetailID = ? AND MemberID = ?",
                new String[] { dto.getSleepDetailID(), String.valueOf(dto.getMemberID()) });
        if (n == 0) {
            db.insert(table, null, v);
        }
    }

    public void InsertorUpdateMendaleSleep(Medix_Pub_Sync_SleepDetail dto, String table) {
        upsertDetail(getWritableDatabase(), table, dto);
    }

    public void InsertorUpdateMendaleSleep(List<Medix_Pub_Sync_SleepDetail> dtos, String table) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Medix_Pub_Sync_SleepDetail dto : dtos) {
                upsertDetail(db, table, dto);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The details of one night, in time order.
     */
    public Cursor findDayMendaleSleep(String table, String sleepID, int memberID) {
        // Sorting by CreatedDate text gives time order because of the fixed-width date format.
        return query("select * from " + table
                + " where SleepID = ? and MemberID = ? and IsDeleted = 0 order by CreatedDate asc", sleepID,
                String.valueOf(memberID));
    }

    /**
     * The CreatedDate of the night's latest detail.
     */
    public Cursor findLastDate(String table, int memberID, String sleepID) {
        // There is no IsDeleted filter. The cursor is empty when the night has no details.
        return query("select CreatedDate from " + table
                + " where MemberID = ? and SleepID = ? order by CreatedDate desc limit 1", String.valueOf(memberID),
                sleepID);
    }

    /**
     * Details changed since timestamp (UpdatedDate >= timestamp), deleted ones included: the
     * upload.
     */
    public Cursor findMendaleSleepDetailByMemberId(String table, int memberID, String timestamp) {
        // The details side of the upload, ordered by creation time.
        return query("select * from " + table + " where MemberID = ? and UpdatedDate >= ? order by CreatedDate asc",
                String.valueOf(memberID), timestamp);
    }

    public Cursor findMendaleSleepDetailByMemberId(String table, int memberID) {
        return query("select * from " + table + " where MemberID = ? and IsDeleted = 0 order by CreatedDate asc",
                String.valueOf(memberID));
    }

    /**
     * Returns the matching rows, deleted ones included, so the caller can tell whether a detail is
     * already stored.
     */
    public Cursor findSleepDetailIDBySleepDetailID(String table, String sleepDetailID, int memberID) {
        return query("select * from " + table + " where SleepDetailID = ? and MemberID = ?", sleepDetailID,
                String.valueOf(memberID));
    }

    /**
     * The details of one night, in time order.
     */
    public Cursor findMendaleSleepDetailBySleepId(String table, String sleepID) {
        // There is neither a member nor an IsDeleted filter here, so rows of any member and
        // soft-deleted rows come back.
        return query("select * from " + table + " where SleepID = ? order by CreatedDate asc", sleepID);
    }

    /**
     * The number of detail rows of one night.
     */
    public Cursor findAllTotal(String table, int memberID, String sleepID) {
        // Counts deleted rows too, unlike AllTurnCount, which skips them.
        return query("select count(*) as Count from " + table + " where MemberID = ? and SleepID = ?",
                String.valueOf(memberID), sleepID);
    }

    /**
     * The turns of one night, summed over its details.
     */
    public Cursor AllTurnCount(String table, int memberID, String sleepID) {
        // Gives NULL rather than 0 when the night has no live details.
        return query("select sum(TurnCount) as Count from " + table
                + " where MemberID = ? and SleepID = ? and IsDeleted = 0", String.valueOf(memberID), sleepID);
    }

    // ---- snore records ----

    private ContentValues snoreValues(int memberID, SnoreEntity data) {
        // MemberID comes from the argument, not from the entity. UpdatedDate is filled from
        // getUpdateDate.
        ContentValues v = new ContentValues();
        v.put("SnoreID", data.getSnoreID());
        v.put("SleepID", data.getSleepID());
        v.put("MemberID", memberID);
        v.put("Decibels", data.getDecibels());
        v.put("SampleCount", data.getSampleCount());
        v.put("SnoreCount", data.getSnoreCount());
        v.put("RecordDate", data.getRecordDate());
        v.put("CreatedDate", data.getCreatedDate());
        v.put("UpdatedDate", data.getUpdateDate());
        v.put("isDeleted", data.getIsDeleted());
        v.put("SnoreStartTime", data.getSnoreStartTime());
        v.put("SnoreEndTime", data.getSnoreEndTime());
        return v;
    }

    public void insertToSnore(int memberID, SnoreEntity data) {
        // A plain insert: calling it twice with the same SnoreID stores two rows.
        getWritableDatabase().insert(TABLE_SNORE, null, snoreValues(memberID, data));
    }

    /**
     * Updates the rows with the same SnoreID and MemberID, or inserts them.
     */
    public void insertOrUpdate2Snore(List<SnoreEntity> datas) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (SnoreEntity data : datas) {
                // The batch path takes the member id from each entity itself.
                ContentValues v = snoreValues(data.getMemberID(), data);
                int n = db.update(TABLE_SNORE, v, "SnoreID = ? AND MemberID = ?",
                        new String[] { data.getSnoreID(), String.valueOf(data.getMemberID()) });
                if (n == 0) {
                    db.insert(TABLE_SNORE, null, v);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public Cursor findSnoreBySleepID(String sleepID) {
        // Returns rows of any member, soft-deleted ones included, in creation order.
        return query("select * from " + TABLE_SNORE + " where SleepID = ? order by CreatedDate asc", sleepID);
    }

    public Cursor findSnoreByMemberID(int memberID, String timestamp) {
        // Rows changed since timestamp, compared as text like the other uploads; the result has no
        // defined order.
        return query("select * from " + TABLE_SNORE + " where MemberID = ? and UpdatedDate >= ?",
                String.valueOf(memberID), timestamp);
    }
}
