/*
 * Holds storage paths for user pictures and databases under CusConstant.APP_NAME, and reads the
 * picture save-size setting from the app's private SharedPreferences.
 */
package com.garberia.snorekiller.util.photo;

import android.content.Context;
import android.content.SharedPreferences;

import com.garberia.snorekiller.util.constant.CusConstant;

public class MyPhotoSetting {
    
    public static String PICTURE_SAVE_PATH = "garberia/" + CusConstant.APP_NAME + "/user/";
    public static String DB_SAVE_PATH = "/garberia/" + CusConstant.APP_NAME + "/databases/";


    public static final String PICSAVESIZE = "picSaveSize";
    
    
    public static int getPicSaveSize(Context context) {

        SharedPreferences sp = context.getSharedPreferences(CusConstant.APP_NAME, Context.MODE_PRIVATE);
        // Returns 3 when nothing is stored under PICSAVESIZE.
        int size = sp.getInt(PICSAVESIZE, 3);
        return size;
    }

}
