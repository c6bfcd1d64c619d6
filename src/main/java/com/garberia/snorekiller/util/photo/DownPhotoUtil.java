/*
 * Fetches member photos over HTTP, decodes them into bitmaps and writes each one as a JPEG into
 * MyBitmapUtil.PHOTO_DIR. Both public methods first look in that directory for a non-empty file
 * with the photo's name and download only when none is there. downloadPhoto reads the whole
 * response into memory, decodes it and passes the bitmap to saveBitmap. The dataImage and bitmap
 * fields hold the latest download's state, so downloads running at once on one instance share
 * them.
 */
package com.garberia.snorekiller.util.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownPhotoUtil {

    // 连接地址
    public final static String downUrl = "http://app.example/Upload/member_photos/";

    // 字节数组
    private byte[] dataImage;
    /**
     * Field rather than local; each download clears it first, so a failure returns null and not an
     * earlier download's bitmap.
     */
    Bitmap bitmap = null;

    /**
     * 下载图片
     * 
     * @param myHeadImage 目录
     * @param allPath 路径
     * @param photoName 图片名字
     * @return the last decoded bitmap
     */
    private Bitmap downloadPhoto(File myHeadImage, String allPath, String photoName) {

        bitmap = null;
        try {
            Log.d("downloadPhoto", "allPath::" + allPath);
            URL url = new URL(allPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setRequestMethod("GET");
            // The 5000 ms limit covers only establishing the connection; no read timeout is set,
            // so a stalled response can block the read loop.
            conn.setConnectTimeout(5 * 1000);

            conn.connect();

            InputStream inStream = conn.getInputStream();

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the response in 1024-byte chunks until read returns -1 at end of stream, so
            // the whole image is held in memory before decoding.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            dataImage = outStream.toByteArray();
            outStream.close();
            inStream.close();
            Log.v("downloadPhoto", "dataImage.length::" + dataImage.length);
            // Payloads over 1024 bytes decode with inSampleSize 2, halving width and height: a
            // 400x300 image becomes 200x150, a quarter of the pixels. Smaller payloads decode at
            // full size.
            if (dataImage.length > 1024) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = false;
                opt.inSampleSize = 2;
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeByteArray(dataImage, 0,
                        dataImage.length, opt);
            } else {
                // decodeByteArray returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeByteArray(dataImage, 0,
                        dataImage.length);
            }
            // If decoding gave null, compress inside saveBitmap throws, the catch below logs it
            // and null is returned.
            saveBitmap(myHeadImage, bitmap, photoName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    /**
     * 保存图片
     * 
     * @param bm
     * @param photoname
     */
    private void saveBitmap(File file, Bitmap bm, String photoname) {// 保存图片
        // The file argument is used only for logging; the target path comes from PHOTO_DIR and
        // photoname.
        Log.d("downloadPhoto", "saveBitmap::file::" + file.getPath());
        File myCaptureFile = new File(MyBitmapUtil.PHOTO_DIR, photoname);
        File saveFile = MyBitmapUtil.PHOTO_DIR;
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        FileOutputStream fos;
        try {

            // createNewFile leaves an existing file in place, and FileOutputStream then truncates
            // it, so an old file is overwritten.
            myCaptureFile.createNewFile();
            fos = new FileOutputStream(myCaptureFile);
            // Always writes JPEG at quality 100, whatever format was downloaded, under the given
            // name.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Log.d("downloadPhoto", "saveBitmap::保存成功file::" + file.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载会员图片
     */

    public Bitmap downloadPhotoAva(int memberId, String imageUrl) {
        Bitmap mBitmap = null;
        try {

            File saveFile = MyBitmapUtil.PHOTO_DIR;
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }

            String[] urlParts = imageUrl.split("/");
            // The photo name is the text after the last '/', so "a/b/12.jpg" gives "12.jpg".
            String photoName = urlParts[urlParts.length - 1];
            File captureFile = new File(saveFile + "/" + photoName);

            // A non-empty file already on disk is never re-downloaded and the method returns null
            // for it, not the cached image; an empty one, left by a failed save, is deleted and
            // downloaded again.
            if (!captureFile.exists() || captureFile.length() == 0) {
                // length() is also 0 for a missing file; delete then just returns false.
                if (captureFile.length() == 0) {
                    captureFile.delete();
                }
                // For member 42 and "12.jpg" the request goes to downUrl + "42/12.jpg".
                mBitmap = downloadPhoto(saveFile, downUrl + memberId + "/"
                        + photoName, photoName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;
    }

    /**
     * Takes a complete URL instead of a member id and applies the same rule: null when a non-empty
     * file exists. Here mkdir creates only the last directory level, not missing parents.
     */
    public Bitmap re_downloadPhoto(String url, String photoName) {
        File saveFile = MyBitmapUtil.PHOTO_DIR;
        if (!saveFile.exists()) {
            saveFile.mkdir();
        }
        File captureFile = new File(saveFile + "/" + photoName);
        Bitmap bitmap;
        if (captureFile.exists() && captureFile.length() > 0) {
            bitmap = null;
        } else {
            Log.d("test", "不存在图片，开始下载");
            bitmap = downloadPhoto(saveFile, url, photoName);
        }
        return bitmap;
    }

}
