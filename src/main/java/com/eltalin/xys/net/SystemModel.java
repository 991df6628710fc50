/*
 * Tells the server that a share succeeded and forwards the parsed StatusResult to the
 * SystemModelInterface given at construction. Unlike the message and user models, it addresses the
 * cvUrl endpoint. The request goes through the HttpManage singleton, and the anonymous listener
 * reports back through the stored interface. The only state is that interface, so it must be set
 * before requestSubmitShareSuccess runs.
 */
package com.eltalin.xys.net;

import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.net.entry.StatusResult;

import java.io.File;

import libcore.io.RequestParam;

public class SystemModel {

    private SystemModelInterface mInterface;

    public SystemModel(SystemModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    /**
     * 分享成功后通知服务器
     */
    public void requestSubmitShareSuccess(int tid) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_share_success")
                .setParams("tid", tid);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestSubmitShareSuccessResult(data);
            }
        });
    }

    public interface SystemModelInterface {

        public void requestUploadLogToServerResult(File file, String mData);

        public void requestSubmitShareSuccessResult(StatusResult result);

        public void requestSubmitInvalidCallResult(StatusResult result);
    }
}
