/*
 * Downloads a zipped gift resource package and unpacks it next to the downloaded file. initZipFile
 * chooses a base directory, creates the gift folder and an empty target file, and returns that
 * file for downLoadFile. downLoadFile fills the file through okhttpfinal, extracts it into the
 * same folder and reports the folder path or a failure to an optional UnZipListener. Although the
 * class extends Activity, it is created with new and kept as a static singleton.
 */
package com.eltalin.xys.manage;

import android.app.Activity;
import android.os.Environment;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.util.SystemUtil;
import com.eltalin.xys.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

/**
 * 礼物资源包下载及解压管理类
 */
public class DownloadGiftManage extends Activity{

	public static DownloadGiftManage mDownloadGiftManage ;

	public static DownloadGiftManage getInstance() {
		if (mDownloadGiftManage == null) {
			mDownloadGiftManage = new DownloadGiftManage();
		}
		return mDownloadGiftManage;
	}
	
	/**
	 * 创建ZIP存放的文件夹及初始化ZIP包
	 */
	public File initZipFile(String giftFolderName,String zipName){
		String filePath = "";
		// External storage is used when an SD card is present, otherwise the app's internal files
		// directory; folder "gift" with zip "a.zip" becomes base/gift/a.zip.
		if (SystemUtil.hasSDcard()) {
			filePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			filePath = CustomeApplication.getContext().getFilesDir().getPath();
		}
		filePath = filePath + File.separator + giftFolderName;
		File fiOutputDir = new File(filePath);
		if (!fiOutputDir.exists()) {
			fiOutputDir.mkdirs();
		}
		File targetFile = null;
		targetFile = new File(fiOutputDir, zipName);
		if (!targetFile.exists()) {
			try {
				// A creation failure is only printed, and the File object is still returned for
				// the download to write into.
				targetFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return targetFile;
	}

	public void downLoadFile(String srcUrl, final File destFile,final UnZipListener listener) {
		HttpRequest.download(srcUrl, destFile, new FileDownloadCallback() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onProgress(int progress, long networkSpeed) {
				super.onProgress(progress, networkSpeed);
			}

			@Override
			public void onFailure() {
				super.onFailure();
				if (listener != null) {
					listener.onFailure();
				}
			}

			@Override
			public void onDone() {
				super.onDone();
				try {
					// The archive is extracted into its own parent folder, and that same folder
					// path is what onDone receives.
					ZipUtils.upZipFile(destFile, destFile.getParentFile().getPath());
					if (listener != null) {
						listener.onDone(destFile.getParentFile().getPath());
					}
				} catch (ZipException e) {
					if (listener != null) {
						listener.onFailure();
					}
				} catch (IOException e) {
					if (listener != null) {
						listener.onFailure();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public interface UnZipListener {
		public void onDone(String path);
		public void onFailure();
	}
}
