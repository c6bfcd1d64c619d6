package com.garberia.snorekiller.util.photo;

import java.io.File;

public class MyFileUtils {

    /**
     * True when the file's extension (any case) is one of exts.
     */
    public static boolean isFitFileType(String[] exts, File file) {
        String name = file.getName();
        // The last dot counts: "a.tar.gz" is checked as "gz", "photo." as the empty string, and
        // ".png" as "png".
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase();
        for (String e : exts) {
            if (e.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
}
