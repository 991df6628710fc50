// Stand-in for cn.finalteam.okhttpfinal.FileDownloadCallback: the steps of a download, called on the main thread.
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {

    public void onStart() {
    }

    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
