package com.garberia.snorekiller.util.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Cropping and scaling of the avatar picture.
 */
public class MyPicUtils {
    /**
     * Kept apart from MyBitmapUtil's camera (0) and gallery (1) codes so the three results can be
     * told apart.
     */
    private static final int PIC_FROM_CUTPHOTO = 2;

    /**
     * Opens the system crop screen on a square 300 x 300 picture returned in the result's "data".
     */
    public static void showPicToCutPhoto(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // The bitmap travels inside the result Intent, so its size is bounded by what a result can
        // carry; 300 x 300 keeps it small.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, PIC_FROM_CUTPHOTO);
    }

    /**
     * Saves the cropped bitmap of a crop result to path as JPEG; picSaveSize is how much quality
     * is given up (3 saves at 97).
     */
    public static void showCutPhoto(Intent data, int picSaveSize, String path) throws FileNotFoundException {
        Bundle extras = data.getExtras();
        // No extras or no "data" bitmap, as when the crop is cancelled, saves nothing and reports
        // nothing.
        Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        // A bare file name has no parent; the folder is made only when there is one.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A file that cannot be opened throws here, before anything is written.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // compress accepts quality 0 to 100 only, so picSaveSize must be 0 to 100; 3 gives 97.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - picSaveSize, out);
            // An IOException from flush is logged, not passed to the caller.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The sample size that brings the picture at path within width x height (at least 1).
     */
    public static int getZoomSacleByHeightAndWidth(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds only: no pixels are decoded, just outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division rounds down: 1000 x 750 into 300 x 300 gives max(3, 2) = 3. width or
        // height 0 throws ArithmeticException; an unreadable file leaves both outs at -1, giving 0
        // and so 1.
        int scale = Math.max(options.outWidth / width, options.outHeight / height);
        return scale < 1 ? 1 : scale;
    }

    public static Bitmap getBitmapByZoomSacle(String path, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Values below 1 are treated as 1; larger ones shrink each side by about that factor.
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, options);
    }
}
