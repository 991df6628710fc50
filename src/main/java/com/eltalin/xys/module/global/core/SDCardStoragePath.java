package com.eltalin.xys.module.global.core;

import android.os.Environment;

/**
 * SD卡存储的文件夹路径
 *
 */
public class SDCardStoragePath {
	/** SD卡的根目录 */
	private static final String DEFAULT_ROOT = Environment.getExternalStorageDirectory()
			.getAbsolutePath();

	/** 文件夹名称 */
	public static final String DEFAULT_FOLDER_PATH = DEFAULT_ROOT + "/imageSelect";

	/** 相册缓存图片的文件地址 **/
	public static final String DEFAULT_IMAGE_CACHE_PATH = DEFAULT_FOLDER_PATH + "/ImgCache";


}
