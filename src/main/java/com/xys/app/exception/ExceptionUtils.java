/*
 * Turns a caught exception into a ResponseData holding a negative code from ErrorCodeConstant and
 * a matching localized message. The message text is read from string resources through
 * AppConfig.application, so that field must be set before any call. Exceptions that match none of
 * the listed types are split by the current network availability.
 */
package com.xys.app.exception;

import com.alibaba.fastjson.JSONException;
import com.xys.app.config.AppConfig;
import com.xys.app.http.response.ResponseData;
import com.xys.app.utils.NetStatusManagerUtils;
import com.yb.app.R;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

public class ExceptionUtils {
    /**
     * Types are tested with instanceof in a fixed order, so a subclass takes the first branch it
     * matches. Both TimeoutException and SocketTimeoutException give the timeout code.
     */
    public static ResponseData getResponseDataErrorInfo(Exception ex) {
        ResponseData mResponseData = new ResponseData();
        // Null input does not throw. It is reported with the generic code and message.
        if (ex == null) {
            mResponseData.setStatus(ErrorCodeConstant.ERRORCODEOTHER);
            mResponseData.setContent(AppConfig.application.getString(R.string.error_other));
        } else {
            if (ex instanceof IllegalAccessException) {
                /** 非法访问 **/
                mResponseData.setStatus(ErrorCodeConstant.ILLEGALACCESSEXCEPTION);
                mResponseData.setContent(AppConfig.application
                        .getString(R.string.error_illegalaccess));
            } else if (ex instanceof NullPointerException) {
                /** 空指针异常 **/
                mResponseData.setStatus(ErrorCodeConstant.NULLPOINTEREXCEPTION);
                mResponseData.setContent(AppConfig.application
                        .getString(R.string.error_nullpointer));
            } else if (ex instanceof TimeoutException || ex instanceof SocketTimeoutException) {
                /** 超时异常 **/
                mResponseData.setStatus(ErrorCodeConstant.TIMEOUTEXCEPTION);
                mResponseData.setContent(AppConfig.application.getString(R.string.error_timeout));
            } else if (ex instanceof ClassNotFoundException) {
                /** 反射异常 **/
                mResponseData.setStatus(ErrorCodeConstant.CLASSNOTFOUNDEXCEPTION);
                mResponseData.setContent(AppConfig.application
                        .getString(R.string.error_classnotfound));
            } else if (ex instanceof UndeclaredThrowableException) {
                /** 不明错误异常 **/
                mResponseData.setStatus(ErrorCodeConstant.UNDECLAREDTHROWABLE);
                mResponseData.setContent(AppConfig.application
                        .getString(R.string.error_undeclaredthrowable));
            } else if (ex instanceof JSONException) {
                /** 数据转化异常 **/
                mResponseData.setStatus(ErrorCodeConstant.JSONEXCEPTION);
                mResponseData.setContent(AppConfig.application.getString(R.string.error_json));
            } else if (ex instanceof ConnectException) {
                /** 连接异常 **/
                mResponseData.setStatus(ErrorCodeConstant.CONNECTEXCEPTION);
                mResponseData.setContent(AppConfig.application
                        .getString(R.string.error_connection));
            } else {
                // Any other exception is judged by live network state. For example, a plain
                // IOException raised while offline is reported as CONNECTEXCEPTION with the
                // connection message.
                if (!NetStatusManagerUtils.isNetAvailable()) {
                    /** 连接异常 **/
                    mResponseData.setStatus(ErrorCodeConstant.CONNECTEXCEPTION);
                    mResponseData.setContent(AppConfig.application
                            .getString(R.string.error_connection));
                } else {
                    // With a network present, the failure takes ERRORCODEHTTP but reuses the
                    // generic error_other text rather than a message of its own.
                    mResponseData.setStatus(ErrorCodeConstant.ERRORCODEHTTP);
                    mResponseData.setContent(AppConfig.application
                            .getString(R.string.error_other));
                }
            }
        }
        // Never null: status and content are set on every path above.
        return mResponseData;
    }
}
