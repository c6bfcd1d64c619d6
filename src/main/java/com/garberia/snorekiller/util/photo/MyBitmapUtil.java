package com.garberia.snorekiller.util.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Avatar pictures: the folder they live in, the camera and gallery requests (request codes 0 and
 * 1) and reading their results.
 */
public class MyBitmapUtil {
    /**
     * The result handler tells camera from gallery results by these codes; they must differ from
     * each other and from MyPicUtils' crop code 2.
     */
    private static final int PIC_FROM_CAMERA = 0;
    private static final int PIC_FROM_PHOTOALBUM = 1;

    /**
     * Resolved once, when the class loads; being public and non-final, any assignment moves where
     * avatars are both read and written.
     */
    public static File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(),
            MyPhotoSetting.PICTURE_SAVE_PATH);

    /**
     * The saved avatar PHOTO_DIR/name, or null when it is not there.
     */
    public static Bitmap getAvatarBitmap(Context context, String name) {
        File file = new File(PHOTO_DIR, name);
        if (!file.exists()) {
            return null;
        }
        // decodeFile also gives null when the file is there but is not a picture it can read.
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Opens the camera; the picture is written to PHOTO_DIR/fileName.
     */
    public static void showPicFromCamera(Activity activity, String fileName) {
        // The camera app writes to the EXTRA_OUTPUT file, so its folder has to exist before the
        // request goes out.
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size picture goes to this file rather than into the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PHOTO_DIR, fileName)));
        activity.startActivityForResult(intent, PIC_FROM_CAMERA);
    }

    public static void showPicFromPhotoAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PIC_FROM_PHOTOALBUM);
    }

    /**
     * The picture a gallery or camera result points at, or null when cancelled or absent.
     */
    public static Uri getPicUriCallBack(int requestCode, int resultCode, Intent data) {
        // requestCode is not looked at; callers match it themselves.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    /**
     * The file path behind a picture Uri (a file Uri, or a media content Uri).
     */
    public static String getPath(Uri uri, Activity activity) {
        // A file Uri already holds the path; only other Uris need the MediaStore query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // index is -1 when the provider has no DATA column; moveToFirst is false on an empty
            // cursor.
            if (index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        // With no row or no column, the Uri's own path part is returned as it is.
        return path != null ? path : uri.getPath();
    }
}
