/*
 * Loads head images over HTTP and turns them into blurred or greyscale bitmaps for display.
 * downloadAsyncTask fetches the image off the main thread with getNetBitmap. Back on the main
 * thread, it puts the image in one ImageView and, once that view is about to draw, reads its
 * drawing cache, shrinks and blurs it, and sets the result as the background of a second view. If
 * the download fails, the second view only gets the app's page background colour. grey works on
 * its own and returns a desaturated copy of a bitmap.
 */
package com.eltalin.xys.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.CustomeApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.litepal.util.LogUtil;

public class HeadImageUtil extends ContextThemeWrapper {

	public static final int BIG_HEAD = 0;
	public static final int MIDDLE_HEAD = 1;
	public static final int SMALL_HEAD = 2;

	/**
	 * Blocks while it reads the whole response into memory and decodes it, so it must run off the
	 * main thread. A null or empty URL, or any IOException, gives null. The finally block still
	 * runs after the early return, so it disconnects and closes both streams.
	 */
	public static Bitmap getNetBitmap(String imageurl) {
		Bitmap bitmap = null;
		if (imageurl != null && !"".equals(imageurl)) {
			HttpURLConnection connection = null;
			BufferedInputStream in = null;
			BufferedOutputStream out = null;
			try {
				URL url = new URL(imageurl);
				connection = (HttpURLConnection) url.openConnection();
				in = new BufferedInputStream(connection.getInputStream(), 8 * 1024);
				final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
				out = new BufferedOutputStream(dataStream, 8 * 1024);
				copy(in, out);
				out.flush();
				final byte[] data = dataStream.toByteArray();
				// BitmapFactory returns null when the bytes are not a decodable image, so a
				// successful download can still give null.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				try {
					if (out != null)
						out.close();
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Copies until read returns -1 at end of stream, writing only the count read each time so a
	 * short final read does not write stale bytes from the buffer.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] b = new byte[8 * 1024];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	public static void downloadAsyncTask(final Context context, final ImageView imgView,
			final ImageView imageView, final String path) {
		new AsyncTask<String, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(String... arg0) {
				return getNetBitmap(path);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				// Both views are needed to blur. With no bitmap or no source view, only the
				// background view is coloured, and nothing happens if that view is null too.
				if (result != null && imgView != null && imageView != null) {
					applyBlur(imgView, imageView, result);
				} else if (imageView != null) {
					imageView.setBackgroundColor(context.getResources().getColor(
							R.color.app_base_page_bg_color));
				}
			}
		}.execute();
	}

	/**
	 * bitmap高斯模糊
	 */
	private static void applyBlur(final ImageView headImage, final ImageView imageView,
			Bitmap bitmap) {
		headImage.setImageBitmap(bitmap);
		// The blur waits for the next pre-draw so the view's drawing cache already holds the new
		// bitmap. The listener removes itself first so the work runs once, and returning true lets
		// the draw go ahead.
		headImage.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						headImage.getViewTreeObserver().removeOnPreDrawListener(this);
						headImage.buildDrawingCache();
						Bitmap bmp = headImage.getDrawingCache();
						blur(bmp, imageView);
						return true;
					}
				});
	}

	// 高斯模糊实现
	@SuppressLint("NewApi")
	private static void blur(Bitmap bkg, View view) {
		long startMs = System.currentTimeMillis();

		// The view is drawn at one eighth size before blurring, so radius 10 covers about 80
		// pixels at full size; an 800 by 400 view gives a 100 by 50 overlay.
		float scaleFactor = 8;
		float radius = 10;
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		LogUtil.e("宽" + width + "高" + height);
		// A view that has not been measured yet reports 0 here, in which case no background is
		// set.
		if (width > 0 && height > 0) {
			Bitmap overlay = Bitmap.createBitmap((int) (width / scaleFactor),
					(int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(overlay);
			// Shifting by the view's left and top, scaled down to overlay size, crops the source
			// to the area under the target view, in its parent's coordinates.
			canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
			canvas.scale(1 / scaleFactor, 1 / scaleFactor);
			Paint paint = new Paint();
			paint.setFlags(Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(bkg, 0, 0, paint);
			overlay = FastBlur.doBlur(overlay, (int) radius, true);
			// setBackground only exists from API 16, hence the version split and the NewApi
			// suppression.
			if (Build.VERSION.SDK_INT < 16) {
				// 对于版本小于16的，使用该方法设置背景
				view.setBackgroundDrawable(new BitmapDrawable(CustomeApplication.getContext()
						.getResources(), overlay));
			} else {
				// 对于版本在16以及以上的，使用该方法设置背景
				view.setBackground(new BitmapDrawable(CustomeApplication.getContext()
						.getResources(), overlay));
			}
			Log.i("jerome", "blur time:" + (System.currentTimeMillis() - startMs));
		}
	}

	/**
	 * 生成灰度图
	 */
	public final static Bitmap grey(final Bitmap bitmap) {
		// Draws into a new bitmap of the same size through a colour matrix with saturation 0,
		// leaving the input bitmap unchanged.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap faceIconGreyBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(faceIconGreyBitmap);
		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(colorMatrixFilter);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return faceIconGreyBitmap;
	}

}
