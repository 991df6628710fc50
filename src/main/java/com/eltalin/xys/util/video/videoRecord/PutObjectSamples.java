/*
 * Uploads a single local file to an OSS bucket asynchronously. The constructor fixes the client,
 * bucket, object key and file path. Each call to asyncPutObjectFromLocalFile builds a request from
 * them and passes the SDK's progress reports on to IVideo.onProgress. It then turns the SDK's
 * completion into IVideo.onSuccess or onFailure. A caller that updates views from these callbacks
 * has to move to the main thread itself.
 */
package com.eltalin.xys.util.video.videoRecord;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Uploads one local file to an OSS bucket under an object key, reporting progress and the
 * outcome to IVideo (on the SDK's worker thread).
 */
public class PutObjectSamples {

    /**
     * onProgress carries the bytes sent so far and the file's total size, as the SDK reports them;
     * no details of a failure reach this interface.
     */
    public interface IVideo {
        void onSuccess();

        void onFailure();

        void onProgress(long currentSize, long totalSize);
    }

    private final OSS mOss;
    private final String mBucketName;
    private final String mObjectKey;
    private final String mUploadFilePath;

    public PutObjectSamples(OSS oss, String bucketName, String objectKey, String uploadFilePath) {
        mOss = oss;
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadFilePath = uploadFilePath;
    }

    public void asyncPutObjectFromLocalFile(final IVideo callback) {
        // A new request is built on every call, so the same instance can upload the same file to
        // the same key again.
        PutObjectRequest put = new PutObjectRequest(mBucketName, mObjectKey, mUploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                callback.onProgress(currentSize, totalSize);
            }
        });
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null. A client-side error comes as clientException and
                // an error answered by the server comes as serviceException. Both are only logged
                // before the callback is told of the failure.
                if (clientException != null) clientException.printStackTrace();
                if (serviceException != null) android.util.Log.e("PutObject", serviceException.getRawMessage() + "");
                callback.onFailure();
            }
        });
    }
}
