/*
 * Two static helpers. One loads a whole file into a byte array sized from the file's length, and
 * the other tests the app's debuggable flag.
 */
package com.telnora.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppUtils {
	public static byte[] readFileBytes(String path) throws IOException {

		File f = new File(path);
		// A missing path gives a length of 0 here, but the FileInputStream constructor on the next
		// line then throws FileNotFoundException.
		long len = f.length();
		FileInputStream fIn = new FileInputStream(f);
		BufferedInputStream bIn = new BufferedInputStream(fIn);

		byte[] buf = new byte[(int) len];

		bIn.read(buf);
		bIn.close();

		return buf;
	}

	public static boolean isDebuggable(Context context) {
		ApplicationInfo myInfo;
		myInfo = context.getApplicationInfo();
		// Masks the flags word with FLAG_DEBUGGABLE, and any set bit means the app is debuggable.
		return (myInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
