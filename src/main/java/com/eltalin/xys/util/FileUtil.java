/*
 * Walks a folder tree depth first and adds file paths to a list the caller owns.
 */
package com.eltalin.xys.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Adds the paths of all files under dir (its subfolders too), in name order, to paths.
     */
    public static void getFilePathList(List<String> paths, File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable folder, and then nothing is
        // added.
        if (files == null) {
            return;
        }
        // File sorts by pathname, so a folder's files and subfolders are interleaved by name.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                getFilePathList(paths, f);
            } else {
                paths.add(f.getPath());
            }
        }
    }
}
