/*
 * checkUpdate sends the installed version code to the backend and, on the answer, shows a toast or
 * the update dialog. Confirming the dialog leads to downloadApk, which fetches the APK on a worker
 * thread and then returns to the main thread to call installApk. mContext serves both the dialog
 * and the installer intent, and mHandler carries the download's outcome back to the main thread.
 */
package com.eltalin.xys.util.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;

import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import libcore.io.RequestParam;

/**
 * Asks the backend for the newest version of the app. Only when the backend names a version code
 * above the installed one does it offer the update; on confirm it downloads the APK and hands it
 * to the package installer.
 */
public class UpdateManager {

    /**
     * One fixed name, so each download writes over the previous file in the same place.
     */
    private static final String APK_NAME = "xys_update.apk";

    private Context mContext;
    /**
     * Bound to the main looper, so the download thread can post its outcome to where toasts and
     * startActivity run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * Sends the installed version code (action xys_app_version) and acts on the answer.
     */
    public void checkUpdate() {
        // Read once and used both in the request and in the comparison with the answer, so the two
        // always agree.
        final int versionCode = SystemConfigManage.getInstance().getVersionCode();
        RequestParam params = new RequestParam(RequestParam.URLType.userUrl)
                .setParams("action", "xys_app_version")
                .setParams("versioncode", versionCode);
        HttpManage.getInstance().volleyRequestGsonResult(params, VersionResult.class, new HttpManage.RequestResultListener<VersionResult>() {
            @Override
            public void result(VersionResult result) {
                // A status other than 1 shows the backend's own content text.
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else if (result.getVersionCode() > versionCode && !TextUtils.isEmpty(result.getUrl())) {
                    showUpdateDialog(result);
                } else {
                    ToastUtil.showToast("当前已是最新版本");
                }
            }
        });
    }

    private void showUpdateDialog(final VersionResult result) {
        // showDialog creates the dialog from its class; the two listeners set below fill its texts
        // and receive the button press.
        GlobalTextConfirmDialogFragment dialog = (GlobalTextConfirmDialogFragment)
                BaseDialogFragment.showDialog(mContext, GlobalTextConfirmDialogFragment.class);
        if (dialog == null) {
            // No live activity to ask in.
            return;
        }
        dialog.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
            @Override
            public void customDialogText(HashMap<String, TextView> textViewMap) {
                // A version name adds a space and the name after the heading; a description adds a
                // second line.
                String content = "发现新版本" + (result.getVersionName() == null ? "" : " " + result.getVersionName());
                if (!TextUtils.isEmpty(result.getDescription())) {
                    content += "\n" + result.getDescription();
                }
                // The keys "content", "confirm" and "cancel" pick the dialog's text views out of
                // the map.
                textViewMap.get("content").setText(content);
                textViewMap.get("confirm").setText("立即更新");
                textViewMap.get("cancel").setText("以后再说");
            }
        });
        dialog.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
            @Override
            public void confirm(String... strings) {
                // Confirming starts the download. Cancelling does nothing, and the next
                // checkUpdate offers the update again.
                downloadApk(result.getUrl());
            }

            @Override
            public void cancel(String... strings) {
            }
        });
    }

    /**
     * Downloads the APK on a background thread into <external storage>/temp/ (the FileProvider
     * path) and starts the installer on the main thread.
     */
    private void downloadApk(final String url) {
        ToastUtil.showToast("正在下载新版本");
        new Thread() {
            @Override
            public void run() {
                final File apkFile = new File(Environment.getExternalStorageDirectory(), "temp/" + APK_NAME);
                boolean done = false;
                HttpURLConnection connection = null;
                try {
                    // Creates the temp folder on first use; FileOutputStream then creates the file
                    // itself.
                    if (!apkFile.getParentFile().exists()) {
                        apkFile.getParentFile().mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // Any answer other than 200 leaves done false without an exception and ends in
                    // the failure toast.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        OutputStream os = new FileOutputStream(apkFile);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        os.flush();
                        os.close();
                        is.close();
                        // Set only after the whole body is written and the file is closed, so a
                        // broken transfer never reaches the installer.
                        done = true;
                    }
                } catch (IOException e) {
                    // A failed connection or write only prints the trace; done stays false.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into a final local so the Runnable below can read it.
                final boolean success = done;
                // Back on the main thread, where both the installer start and the toast belong.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            installApk(apkFile);
                        } else {
                            ToastUtil.showToast("下载失败，请稍后重试");
                        }
                    }
                });
            }
        }.start();
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // mContext need not be an Activity, and starting an activity from other contexts requires
        // a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, SystemConfigManage.getInstance().getPackageName() + ".fileProvider", apkFile);
            // Lets the package installer read the content URI for this one intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        // The APK MIME type is what makes the system's package installer take the intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * The backend's answer to xys_app_version: the newest version's code, name, APK address and
     * what it changes.
     */
    public static class VersionResult extends StatusResult {
        /**
         * Filled from the answer's keys of the same names; a missing versionCode stays 0.
         */
        private int versionCode;
        private String versionName;
        private String url;
        private String description;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
