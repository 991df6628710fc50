// Stand-in for cn.finalteam.okhttpfinal.HttpRequest: download(url, file, callback) through okhttp3, writing the
// body to the file and reporting start, progress (percent, bytes/s), failure or done on the main thread.
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) callback.onStart();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) callback.onFailure();
            return;
        }
        OkHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(main, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                ResponseBody body = response.body();
                try {
                    if (response.isSuccessful() && body != null) {
                        if (target.getParentFile() != null) target.getParentFile().mkdirs();
                        long total = body.contentLength(), done = 0, start = System.currentTimeMillis();
                        InputStream in = body.byteStream();
                        OutputStream out = new FileOutputStream(target);
                        try {
                            byte[] buf = new byte[8192];
                            int lastPercent = -1;
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                                done += n;
                                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                if (percent != lastPercent && callback != null) {
                                    lastPercent = percent;
                                    long ms = Math.max(1, System.currentTimeMillis() - start);
                                    final long speed = done * 1000 / ms;
                                    main.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onProgress(percent, speed);
                                        }
                                    });
                                }
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        ok = true;
                    }
                } catch (IOException e) {
                    ok = false;
                } finally {
                    response.close();
                }
                post(main, callback, ok);
            }
        });
    }

    private static void post(Handler main, final FileDownloadCallback callback, final boolean done) {
        if (callback == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (done) callback.onDone();
                else callback.onFailure();
            }
        });
    }
}
