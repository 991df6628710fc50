/*
 * Appends timestamped text lines to a per-day log file on external storage. A lazily created
 * single instance writes through addLog, which finds or creates the day's file using the static
 * LOG_SAVE_PATH. setLogPath changes that shared path, so it has to run before logging for the
 * change to apply. getExceptionStackTrace renders a throwable as text for logging.
 */
package com.xys.app.log;

import android.os.Environment;

import com.xys.app.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConnectionLog {

    public static final String APP_YIBAO = "YiBao";

    private static ConnectionLog mConnectionLog;
    /**
     * The path is relative and shared. Each setLogPath call with YiBao appends another segment, so
     * two calls give sdcard/YIBAOLog/YiBao/YiBao/.
     */
    private static String LOG_SAVE_PATH = "sdcard/YIBAOLog/";
    public static boolean LOG_SWITCH = true;
    public static boolean LOGIN_LOG_SWITCH = true;

    /**
     * 获取log实例
     *
     * @return 实例
     */
    public static ConnectionLog getInstance() {
        if (mConnectionLog == null) {
            mConnectionLog = new ConnectionLog();
        }

        return mConnectionLog;
    }

    /**
     * 设置日志路径
     *
     * @param appName 应用名
     */
    public static void setLogPath(String appName) {
        // Only the exact, case-sensitive name YiBao changes the path. Any other name leaves it as
        // it was.
        if (!StringUtils.isNull(appName)) {
            if (appName.equals(APP_YIBAO)) {
                LOG_SAVE_PATH += APP_YIBAO + "/";
            }
        }
    }

    /**
     * 添加log信息到文件
     *
     * @param logStr log信息
     */
    public void addLog(String logStr) {
        // Logging proceeds when either switch is on; both must be false to skip.
        if (!LOG_SWITCH && !LOGIN_LOG_SWITCH) {
            return;
        }
        // 获取经过检测后的文件
        File file = checkLogFileIsExist();
        if (file != null) {
            // 创建文件输出流
            FileOutputStream fos = null;
            try {
                // Append mode keeps the earlier entries of the same day.
                fos = new FileOutputStream(file, true);
                // Each entry is the locale-formatted time, a tab and the text, encoded as GBK and
                // ended with CRLF. I/O errors are printed, never thrown.
                fos.write((new Date().toLocaleString() + "\t" + logStr).getBytes("gbk"));
                fos.write("\r\n".getBytes("gbk"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream even when a write fails.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * 获取log文件
     *
     * @return 文件
     */
    private File checkLogFileIsExist() {
        // 初始化记录文件
        File file = null;
        // 新建文件夹并新建文件
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
            // Only the unmounted state stops here. A null return makes addLog skip writing, while
            // other non-mounted states still try to write.
            return file;
        }
        File paths = new File(LOG_SAVE_PATH);
        if (!paths.exists()) {
            paths.mkdirs();
        }
        // The file name is the yyyy-MM-dd date plus .txt, so each day starts a new file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        file = new File(LOG_SAVE_PATH + date + ".txt");
        if (!isLogExist(file)) {
            try {
                // A failure here is only printed, and the File is returned anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return 是否存在
     */
    private boolean isLogExist(File file) {
        // Existence is decided by scanning the directory listing, comparing trimmed names without
        // regard to case. A null listing counts as absent.
        File dir = new File(LOG_SAVE_PATH);
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().trim().equalsIgnoreCase(file.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 获取异常文字
     *
     * @param aThrowable 异常
     * @return 信息
     */
    public static String getExceptionStackTrace(Throwable aThrowable) {
        // A null throwable yields an empty string rather than an exception.
        String ret = "";
        if (aThrowable != null) {
            final StringWriter result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            aThrowable.printStackTrace(printWriter);
            ret = result.toString();
        }

        return ret;
    }
}
