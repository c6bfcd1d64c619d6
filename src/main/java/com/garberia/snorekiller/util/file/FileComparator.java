package com.garberia.snorekiller.util.file;

import com.garberia.snorekiller.util.entity.HM;

import java.util.Comparator;

/**
 * 查询文件时间排序
 *
 */
public class FileComparator implements Comparator<HM> {

    @Override
    public int compare(HM file1, HM file2) {
        // Sorts newest first; equal timestamps compare as equal.
        return Long.compare(file2.getLastModified(), file1.getLastModified());
    }
}
