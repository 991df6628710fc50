/*
 * Lets the user crop an image given by file path and returns the crop to the caller as a content
 * Uri. The image is decoded at reduced size into ClipImageLayout. The confirm button clips it,
 * saveFile writes it as a JPEG and turns the file into a content Uri, and the result intent
 * carries that Uri as its data. Callers start it with startActivityForResult, so the result
 * arrives under PhotoManage.PHOTO_REQUEST_CUT.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.SystemUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.clippimg.ClipImageLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ClippingImageActivity extends BaseActivity implements View.OnClickListener {
	private ClipImageLayout mClipImageLayout;
	private MediaScannerConnection mMediaScannerConnection;
	private static final String PHOTO_TEMP_NAME = "clippedImage.jpg";
	private String mImageError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clipping_image);
		mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
		mImageError = getResources().getString(R.string.activity_clipping_image_error);
		String imagePath = getIntent().getStringExtra("imgPath");
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, which calculateInSampleSize uses to pick a
			// sampling factor for an 800 by 800 target; the second pass decodes the pixels at that
			// factor.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 800, 800);// 设置缩放比例
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

			if (bitmap != null) {
				mClipImageLayout.setImageBitmap(bitmap);
			} else {
				Intent intent = this.getIntent();
				intent.setData(null);
				setResult(RESULT_OK, intent);
				ToastUtil.showToast(mImageError);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		findViewById(R.id.clipping_image_button).setOnClickListener(this);
		findViewById(R.id.clipping_image_back).setOnClickListener(this);
	}

	public static void startActivityForResult(Activity ctx, String imgPath) {
		Intent activity = new Intent(ctx, ClippingImageActivity.class);
		activity.putExtra("imgPath", imgPath);
		ctx.startActivityForResult(activity, PhotoManage.PHOTO_REQUEST_CUT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clipping_image_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.clipping_image_button:
			Bitmap bitmap = mClipImageLayout.clip();
			Intent localIntent = getIntent();
			localIntent.setData(saveFile(bitmap));
			setResult(RESULT_OK, localIntent);
			finish();
			break;
		}
	}

	public Uri saveFile(Bitmap bm) {
		File file = null;
		Uri uri = null;
		// The file name is fixed, so each crop overwrites the previous one; it goes in the
		// external storage root when an SD card is present, otherwise in the app's files
		// directory.
		if (SystemUtil.hasSDcard())
			file = new File(Environment.getExternalStorageDirectory() , PHOTO_TEMP_NAME);
		else
			file = new File(CustomeApplication.getContext().getFilesDir() , PHOTO_TEMP_NAME);
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			uri = BitmapUtil.getImageContentUri(this, file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
}
