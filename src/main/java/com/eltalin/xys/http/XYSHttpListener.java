/*
 * Base HTTP callback that turns an okhttp Response into the ResponseData subclass named as the
 * listener's type argument, then routes it. parseResponse reads the body, chooses the target class
 * by reflection, parses it with fastjson and records HTTP code, raw body and URL; any exception
 * goes to onException and yields null. onResponse sends status 0 through onEnd to
 * onBusinessSuccess, and null or other statuses to onFail, which rewrites the message text,
 * redirects to login on status 99 and otherwise calls onBusinessFail. The Activity is held weakly
 * so a pending request does not keep it reachable.
 */
package com.eltalin.xys.http;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.eltalin.xys.base.XBaseActivity;
import com.eltalin.xys.module.user.view.activity.LoginActivity;
import com.xys.app.exception.ExceptionUtils;
import com.xys.app.http.callback.BaseCallback;
import com.xys.app.http.response.ResponseData;
import com.xys.app.log.YBLogUtil;
import com.xys.app.utils.BaseAppExitUtils;
import com.xys.app.utils.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

import okhttp3.Response;

/**
 * 接口回调、用于http请求
 *
 * @param <T>
 */
public abstract class XYSHttpListener<T extends ResponseData> extends BaseCallback<T> {
    /**
     * Business status in the parsed body that means success, separate from the HTTP code.
     */
    private static final int STATUS_SUCCESS = 0;

    /**
     * Stays null when constructed with a null Activity, which disables the progress-dialog stop,
     * onBusinessEnd and the expired-login redirect.
     */
    private WeakReference<Activity> activityWeakReference;

    public XYSHttpListener(Activity mActivity) {
        if (mActivity != null) {
            activityWeakReference = new WeakReference<>(mActivity);
        }
    }

    public abstract void onBusinessSuccess(T response);

    @SuppressWarnings("unchecked")
    @Override
    public T parseResponse(Response response) throws Exception {
        T t = null;
        try {
            // A response body can be read only once, so this single string serves both parsing and
            // setResponse.
            String result = response.body().string();
            YBLogUtil.d("http_api_result", result);

            int code = response.code();
            Class<T> targetClass;
            // Looks only at the immediate superclass: new XYSHttpListener<FooData>(activity){...}
            // yields FooData, while a subclass without a type argument has no '<' in its
            // superclass text and falls back to ResponseData.
            if (!("" + getClass().getGenericSuperclass()).contains("<")) {
                targetClass = (Class<T>) ResponseData.class;
            } else {
                targetClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
            YBLogUtil.d("http_api_result", result + " targetClass:" + targetClass);
            t = JSON.parseObject(result, targetClass);
            // If parsing yields null, getStatus throws NullPointerException, which the general
            // catch below reports like any other failure.
            YBLogUtil.d("http_api_解析", t.getStatus() + "");
            t.setCode(code);
            t.setResponse(result);
            t.setRequestUrl(response.request().url().toString());
            YBLogUtil.d("http_api_url", t.getRequestUrl());
        } catch (IOException e) {
            e.printStackTrace();
            // The failure is reported here, through onException and onFail, before null is
            // returned.
            onException(e, response.request().url().toString());
            YBLogUtil.d("http_api_IOException e", e.toString());
            t = null;
        } catch (Exception e) {
            e.printStackTrace();
            onException(e, response.request().url().toString());
            YBLogUtil.d("http_api_Exception e", e.toString());
            t = null;
        }
        return t;
    }

    @Override
    public void onResponse(T response) {
        // A null result is reported with the error data built for a null exception.
        if (response == null) {
            onFail(ExceptionUtils.getResponseDataErrorInfo(null));
        } else {
            if (response.getStatus() == STATUS_SUCCESS) {
                // onEnd runs before the success callback, so the progress dialog is stopped first.
                onEnd();
                onBusinessSuccess(response);
            } else {
                onFail(response);
            }
        }
    }

    @Override
    public void onException(Exception exception, String url) {
        ResponseData mResponseData = ExceptionUtils.getResponseDataErrorInfo(exception);
        mResponseData.setRequestUrl(url);
        onFail(mResponseData);
    }

    @Override
    public void onCallbackBefore() {

    }

    /**
     * The status switch runs first and the HTTP-code switch second, so a code such as 500
     * overrides any text set for status 5001 or 99.
     */
    private void onFail(ResponseData mResponseData) {
        onEnd();
        switch (mResponseData.getStatus()) {
            case STATUS_SUCCESS:
                break;
            case 5001:
                mResponseData.setContent("服务器开小差啦，请稍后再试");
                break;
            case 4010:
                mResponseData.setContent("服务器开小差啦，请稍后再试");
                break;
            case 99:
                mResponseData.setContent("登录信息已过期，请重新登录");
                break;
            case 109:
                mResponseData.setContent("验证码错误，请重新输入");
                break;
            default:
                // Any other status keeps the content supplied by the server.
                mResponseData.setContent(mResponseData.getContent());
                break;

        }

        switch (mResponseData.getCode()) {
            case 400:
                //用户请求无效
                mResponseData.setContent("服务器开小差啦，请稍后再试");
                break;
            case 401:
                //拒绝访问服务器
                mResponseData.setContent("访问服务器被拒绝");
                break;
            case 403:
                //服务器禁止访问
                mResponseData.setContent("服务器禁止您的访问");
                break;
            case 404:
                //请求服务器失败
                mResponseData.setContent("请求服务器失败");
                break;
            case 405:
                //该接口还未实现
                mResponseData.setContent("该接口还未实现，稍后再试");
                break;
            case 500:
                //服务器异常
                mResponseData.setContent("服务器开小差啦，请稍后再试");
                break;
            case 501:
                //服务器不支持请求所需要的功能
                mResponseData.setContent("服务器不支持实现请求所需要的功能");
                break;
            case 502:
                //服务器不支持请求所需要的功能
                mResponseData.setContent("服务器不支持实现请求所需要的功能");
                break;
            case 503:
                //服务器未应答
                mResponseData.setContent("服务器未应答,请稍后再试");
                break;
        }

        // Status 99 replaces onBusinessFail: LoginActivity is removed from the exit utility's
        // list, then, if an Activity reference was given, a toast shows and a still-live Activity
        // starts LoginActivity and finishes itself; with no reference only the removal happens.
        if (mResponseData.getStatus() == 99) {
            BaseAppExitUtils.getInstance().removeActivity(LoginActivity.class.getName());
            if(activityWeakReference != null){
                Activity mActivity = activityWeakReference.get();
                ToastUtil.showMessage("登录信息已过期，请重新登录");
                if (mActivity != null) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            }
        } else {
            onBusinessFail(mResponseData);
        }

    }

    /**
     * 如果有特殊需求重写此方法
     */
    public void onBusinessFail(ResponseData mResponseData) {
        // The default failure handling is a toast of the content prepared by onFail.
        ToastUtil.showMessage(mResponseData.getContent());
    }

    private void onEnd() {
        if (activityWeakReference != null) {
            Activity activity = activityWeakReference.get();
            // Only an XBaseActivity has a progress dialog to stop; any other Activity, or one
            // already collected, goes straight to onBusinessEnd.
            if (activity instanceof XBaseActivity) {
                XBaseActivity xBaseActivity = (XBaseActivity) activity;
                xBaseActivity.stopProgressDialog();
            }
            onBusinessEnd();
        }
    }

    /**
     * 有特殊需要重写此方法
     */
    public void onBusinessEnd() {

    }
}
