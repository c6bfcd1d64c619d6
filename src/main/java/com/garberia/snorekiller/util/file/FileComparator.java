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
        // Sorts newest first. Equal timestamps return -1 both ways, breaking the Comparator
        // contract, which Collections.sort may reject with an IllegalArgumentException.
        return file1.getLastModified() < file2.getLastModified() ? 1 : -1;
    }
}
