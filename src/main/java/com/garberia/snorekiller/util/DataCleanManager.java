package com.garberia.snorekiller.util;

import android.content.Context;

import com.garberia.snorekiller.util.dbhelper.DBHelper4Sleep;
import com.garberia.snorekiller.util.dbhelper.DBHelperUtil;
import com.garberia.snorekiller.util.dbhelper.SetData;

import java.io.File;

/**
 * Wipes the signed-in user's local data on logout: cache, files, preferences and databases.
 */
public class DataCleanManager {

    public static void cleanApplicationData(Context context) {
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getFilesDir());
        cleanSharedPreference(context);
        cleanDatabases(context);
    }

    /**
     * Deletes everything inside dir, keeping dir itself.
     */
    private static void deleteFiles(File dir) {
        // listFiles gives null for a missing or unreadable dir, so such a dir ends the call
        // quietly.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are emptied first, because delete() on a directory only succeeds when
                // it is empty. A failed delete is ignored.
                deleteFiles(file);
            }
            file.delete();
        }
    }

    /**
     * Clears every preference file through its SharedPreferences, so the values held in memory go
     * too.
     */
    private static void cleanSharedPreference(Context context) {
        File dir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name.endsWith(".xml")) {
                // Strips ".xml": the file "user.xml" opens the preferences named "user".
                name = name.substring(0, name.length() - 4);
                // commit() writes before it returns, so the values are gone before the databases
                // are emptied.
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
        }
    }

    /**
     * Empties the tables. The files stay: the helpers keep them open for the rest of the process.
     */
    private static void cleanDatabases(Context context) {
        DBHelperUtil.getInstance(context, SetData.DATATBASE_NAME_INFANETTE)
                .deleteTable(SetData.TABLE_NAME_MEMBER_FAMILY);
        DBHelper4Sleep sleep = DBHelper4Sleep.getInstance(context, SetData.DATATBASE_NAME_MendaleSleep);
        sleep.deleteTable(SetData.TABLE_NAME_MEDIX_PUB_SYNC_SLEEP);
        sleep.deleteTable(SetData.TABLE_NAME_MEDIX_PUB_SYNC_SLEEPDETAIL);
        sleep.deleteTable(DBHelper4Sleep.TABLE_SNORE);
    }
}
