package com.eltalin.xys.net;

import com.eltalin.xys.net.entry.StatusResult;
import java.io.File;

public class SystemModel {

    private SystemModelInterface mInterface;

    public SystemModel(SystemModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public SystemModel() {

    }

    public interface SystemModelInterface {
        public void requestUploadLogToServerResult(File file, String mData);

        public void requestSubmitShareSuccessResult(StatusResult result);

        public void requestSubmitInvalidCallResult(StatusResult result);
    }
}
