/*
 * Checks that external storage is mounted and creates directories on it.
 */
package com.eltalin.xys.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SDCardUtils {

	/**
	 * 判断SD卡是否挂载
	 */
	public static boolean isSDCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * @param folderPath
	 *            (eg: /sdcard/photo)
	 */
	public static boolean createFolder(String folderPath) throws IOException {
		// Returns false without touching the path when storage is not mounted. A path that already
		// exists returns true even if it is a file; otherwise the result is whether mkdirs created
		// the directory and any missing parents.
		if (!isSDCardMounted()) {
			return false;
		}
		File file = new File(folderPath);
		if (!file.exists()) {
			return file.mkdirs();
		}
		return true;
	}
}
