/*
 * Watches the external images collection through a ContentObserver and calls the registered
 * listener when a just-added image looks like a screenshot. start registers the observer and keeps
 * the ContentResolver that both the query in onChange and stop rely on, and stop unregisters it.
 * Each change queries the newest row for the changed URI and checks its file path and age.
 */
package com.eltalin.xys.reciver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.litepal.util.LogUtil;

/**
 * 截屏检测者
 * 
 */
public class RxScreenshotDetector {

	private static final String TAG = "RxScreenshotDetector";

	/** 截屏关键词 */
	private static final String SCREENSHOTS_BLACKLIST = "screenshot";

	/** 默认截屏监听时间：10秒 */
	private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;

	/** uri匹配 */
	private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
	private static final String[] PROJECTION = new String[] { MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED };
	/**
	 * Newest first, so moveToFirst lands on the most recently added image.
	 */
	private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

	private OnShotScreenListener mOnShotScreenListener;

	ContentResolver contentResolver;

	/**
	 * 启动截屏监听
	 * @param context 上下文
	 */
	public void start(Context context) {
		contentResolver = context.getContentResolver();

		// Register the observer via the ContentResolver.
		contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
	}

	/**
	 * 关闭截屏监听
	 */
	public void stop() {
		// Calling stop before start does nothing, because contentResolver is only set in start.
		if (contentResolver != null) {
			contentResolver.unregisterContentObserver(contentObserver);
		}
	}

	/**
	 * 监听媒体库图片变化，发现新截屏时通知监听者
	 */
	final ContentObserver contentObserver = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			LogUtil.d(TAG, "onChange: " + selfChange + ", " + uri.toString());
			// String.startsWith only needs the URI to begin with the collection URI, so an item URI
			// with an appended id also passes.
			if (uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
				// 读取最新一张图片
				Cursor cursor = null;
				try {
					cursor = contentResolver.query(uri, PROJECTION, null, null, SORT_ORDER);
					if (cursor != null && cursor.moveToFirst()) {
						String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
						long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
						// DATE_ADDED is in seconds, so the clock is divided by 1000; with
						// currentTime 1005 and dateAdded 998 the gap is 7, inside the 10-second
						// window. Math.abs also accepts a dateAdded slightly ahead of the clock.
						long currentTime = System.currentTimeMillis() / 1000;
						LogUtil.d(TAG, "path: " + path + ", dateAdded: " + dateAdded + ", currentTime: " + currentTime);
						// The path is lowercased first, so the keyword matches in any letter case.
						if (path.toLowerCase().contains(SCREENSHOTS_BLACKLIST) && Math.abs(currentTime - dateAdded) <= DEFAULT_DETECT_WINDOW_SECONDS) {
							if (null != mOnShotScreenListener) {
								mOnShotScreenListener.shotScreen();
							}
						}
					}
				} catch (Exception e) {
					// Any failure during the query or while reading is logged and dropped, and the
					// finally block still closes the cursor.
					LogUtil.d(TAG, "open cursor fail");
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			super.onChange(selfChange, uri);
		}
	};

	public void setOnShotScreenListener(OnShotScreenListener l) {
		mOnShotScreenListener = l;
	}

	public interface OnShotScreenListener {
		public void shotScreen();
	}

}
