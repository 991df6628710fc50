/*
 * Installs itself as the process-wide handler for uncaught exceptions and remembers the handler it
 * replaces. On a crash it builds a text report with device details, build values from CloudI and
 * stack traces, and tries to write it to crash.txt in app-specific external storage. It logs a
 * message from a short-lived looper thread, then after a three-second pause hands the exception to
 * the previous handler.
 */
package com.telnora.exception;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.telnora.CloudI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "TELNORA_SDK." + CrashHandler.class.getSimpleName();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private boolean postCrash;

	public CrashHandler(Context context, boolean postCrash) {
		this.context = context;
		this.postCrash = postCrash;
	}

	public void install() {
		// The previous handler is kept so every crash still reaches it afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleCrash(thread, ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // After a 3000 ms pause, which an interrupt only cuts short, the exception goes to the
            // saved handler if there is one.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {

            }

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
	}

    private boolean handleCrash(Thread thread, final Throwable e) {

        // A null throwable is reported as handled without building a report.
        if (e == null) {
            return true;
        }
        final String msg = e.getLocalizedMessage();

        buildReport(e);

        new Thread() {
            public void run() {
                // Prepares a Looper so this thread has a message queue; loop() then blocks,
                // keeping the thread alive after logging.
                Looper.prepare();
                String toastMsg = "程序出错了，我们会尽快修复";
                // The localized message is appended after a colon only when it is non-null.
                if (msg != null) {
                    toastMsg += (":" + msg);
                }
                Log.v(TAG, toastMsg);
                Looper.loop();
            }
        }.start();

        return true;
    }
	private String buildReport(Throwable ex) {
		
		StringBuffer sb = new StringBuffer(8192);

		sb.append("Model: " + Build.MODEL + "\r\n");
		sb.append("MANUFACTURER: " + Build.MANUFACTURER + "\r\n");
		sb.append("Version_Release: " + Build.VERSION.RELEASE
				+ "\r\n");
		sb.append("SDKVersion: " + CloudI.SDK_VERSION_NAME + "\r\n");
		sb.append("Date: " + new Date());
		sb.append("CHANNEL: " + CloudI.CHANNEL + "\r\n");

		sb.append(buildStackTrace(ex));

		String crashString;

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Prints the full trace of ex, then the trace of each cause down its chain.
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();

		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		crashString = writer.toString();

		sb.append(crashString);

		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {

			// Reports go under the app's external files directory at cloudi/crash, created if
			// absent.
			File file = context.getExternalFilesDir(null);
			File crashFile = new File(file, "cloudi/crash");

			if (crashFile.exists() || crashFile.mkdirs()) {
				FileOutputStream trace = null;
				try {

					// Opening without append mode overwrites crash.txt, so only the latest report
					// is kept; getBytes uses the platform default charset.
					trace = new FileOutputStream(new File(crashFile, "crash.txt"));
					trace.write(sb.toString().getBytes());
					crashString = sb.toString();

				} catch (Exception e) {
					// Write failures are swallowed, and the report text is still returned.
					crashString = sb.toString();
				} finally {
					if (trace != null) {
						try {
							trace.close();
						} catch (Exception e) {

						}
					}
				}
			} else {
				crashString = sb.toString();
			}
		} else {
			crashString = sb.toString();
		}

		// Every path returns the same full report text, whether or not it reached disk.
		return crashString;
	}
	
	public static StringBuffer buildStackTrace(Throwable e) {
		
		Throwable ex = null;
		// Uses only the direct cause when one exists, else the exception itself: a
		// RuntimeException wrapping an IOException lists the IOException's frames, one line per
		// frame, each ending with that exception's toString.
		if (e.getCause() == null) {
			ex = e;
		} else {
			ex = e.getCause();
		}
		
		StringBuffer sb = new StringBuffer();
		StackTraceElement[] stacks = ex.getStackTrace();
		for (int i = 0; i < stacks.length; i++) {
			sb.append("class: ")
					.append(stacks[i].getClassName()).append("; method: ")
					.append(stacks[i].getMethodName()).append("; line: ")
					.append(stacks[i].getLineNumber()).append(";  Exception: ")
					.append(ex.toString() + "\n");
		}
		return sb;
	}
}
