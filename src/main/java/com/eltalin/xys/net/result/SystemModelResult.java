/*
 * Gives empty SystemModel.SystemModelInterface callbacks that return at once; the log-upload one
 * ignores both its File and its String, and the other two ignore their StatusResult.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.net.SystemModel;
import com.eltalin.xys.net.entry.StatusResult;

import java.io.File;

public class SystemModelResult implements SystemModel.SystemModelInterface {


    @Override
    public void requestUploadLogToServerResult(File file, String mData) {

    }

    @Override
    public void requestSubmitShareSuccessResult(StatusResult result) {

    }

    @Override
    public void requestSubmitInvalidCallResult(StatusResult result) {

    }


}
