/*
 * Wraps one Volley RequestQueue, built from the application context, behind a lazily created
 * singleton and sends the app's HTTP calls through it. Callers build a RequestParam whose params
 * map carries an "action" entry; that action tags the queued request, names it in error handling
 * and, when the config switch is on, is shown as a toast. JSON calls go out as POST GsonRequests
 * and pass the parsed object to a RequestResultListener, while the plain GET and multipart upload
 * calls pass back the raw string. requestSubmitOnlineStatu is a fire-and-forget use of the JSON
 * path.
 */
package com.eltalin.xys.manage;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.forlong401.log.transaction.log.manager.LogManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;

import libcore.io.GsonRequest;
import libcore.io.MultiPartRequest;
import libcore.io.RequestParam;

/**
 * 功能介绍: 请求管理
 */
public class HttpManage {

    private static HttpManage mNetUtil;
    /**
     * Created once in the constructor; every method here enqueues into this same queue, so all
     * tags set by setRequestTag live on one queue.
     */
    private RequestQueue mQueue;

    /**
     * Taking the application context keeps the long-lived queue from referencing a shorter-lived
     * Context.
     */
    private HttpManage(Context ctx) {
        // 获取网络请求队列
        mQueue = Volley.newRequestQueue(ctx.getApplicationContext());
    }

    public static HttpManage getInstance() {
        if (mNetUtil == null) {
            // The first call creates the instance from the application context; later calls return
            // the same object.
            mNetUtil = new HttpManage(CustomeApplication.getContext());
        }
        return mNetUtil;
    }

    /**
     * add request to queue.
     */
    public void addRequestQueue(Request<?> request) {
        mQueue.add(request);
    }

    /**
     * queue execute to url by get;
     *
     * @param requestUrl
     */
    public void volleyRequestByGet(String requestUrl, Response.Listener<String> responsListener) {
        // The three-argument StringRequest constructor issues a GET; errors go to an
        // HttpErrorResponse keyed by the URL rather than by an action name, and no tag is set.
        StringRequest stringRequest = new StringRequest(requestUrl, responsListener, new HttpErrorResponse(requestUrl));
        mQueue.add(stringRequest);
    }

    /**
     * 返回一个Gson
     *
     * @param paramPath
     * @param clazz
     * @param resultListener
     */
    public <T> void volleyRequestGsonResult(RequestParam paramPath, Class<T> clazz, final RequestResultListener<T> resultListener) {
        String requestUrl = paramPath.getRquestUrl();
        Log.e("xcxc",String.valueOf(requestUrl));
        // When RequestParam yields no URL the call is dropped: nothing is queued and neither
        // listener is called.
        if (requestUrl != null) {
            // The action name is read before the request is built so both the failure log and the
            // HttpErrorResponse can identify the call; a missing action gives null.
            final String actionName = (String) paramPath.getParams().get("action");
            GsonRequest<T> mGsonRequest = new GsonRequest<>(Request.Method.POST, paramPath.getParams(), requestUrl, clazz, new Response.Listener<T>() {
                @Override
                public void onResponse(T result) {
                    // A null result, or one equal to the empty string, is only logged at level 3
                    // and resultListener is not invoked, so the caller gets no callback for that
                    // case.
                    if (result == null || result.equals("")) {
                        LogManager.getManager(CustomeApplication.getContext()).log("GSON_Error", "Json解析异常[ACTION=" + actionName + "]__返回数据：" + result, 3);
                    } else {
                        resultListener.result(result);
                    }
                }
            }, new HttpErrorResponse(actionName));
            // Tagging happens before add, so the request is already tagged when it enters the
            // queue.
            setRequestTag(paramPath, mGsonRequest);
            Log.e("xcxcc",mGsonRequest.toString());
            mQueue.add(mGsonRequest);
        }
    }

    /**
     * ByError
     *
     * @param paramPath
     * @param clazz
     * @param resultListener
     * @param errorListener
     */
    public <T> void volleyRequestGsonResult(RequestParam paramPath, Class<T> clazz, final RequestResultListener<T> resultListener, Response.ErrorListener errorListener) {
        String requestUrl = paramPath.getRquestUrl();
        if (requestUrl != null) {
            // The caller-supplied errorListener takes the place of HttpErrorResponse, leaving
            // failure handling entirely to the caller.
            GsonRequest<T> mGsonRequest = new GsonRequest<>(Request.Method.POST, paramPath.getParams(), requestUrl, clazz, new Response.Listener<T>() {
                @Override
                public void onResponse(T result) {
                    // Unlike the three-argument overload, this one shows a toast on a null or
                    // empty result and still forwards it, so resultListener must accept null.
                    if (result == null || result.equals("")) {
                        ToastUtil.showToast("系统后台返回出错");
                    }
                    resultListener.result(result);
                }
            }, errorListener);
            setRequestTag(paramPath, mGsonRequest);
            mQueue.add(mGsonRequest);
        }
    }

    /**
     * 文件上传
     */
    public void volleyRequestFileUpload(RequestParam paramPath, String fileParamName, File uploadFile, Response.Listener<String> listener) {
        // The upload carries the file under fileParamName plus all params; its error handler is
        // keyed by the action, which is null when params has none.
        MultiPartRequest mMultiPartRequest = new MultiPartRequest(paramPath.getRquestUrl(),
                                                                  new HttpErrorResponse((String) paramPath.getParams()
                                                                                                          .get("action")),
                                                                  listener, fileParamName, uploadFile, paramPath.getParams());
        setRequestTag(paramPath, mMultiPartRequest);
        mQueue.add(mMultiPartRequest);
    }
    private <T> void setRequestTag(RequestParam paramPath, com.android.volley.Request<T> mRequest){
        // Requests without an action get no tag and no debug toast; with a tag,
        // RequestQueue.cancelAll(tag) can cancel every pending request of that action.
        String actionTag = (String) paramPath.getParams().get("action");
        if (actionTag != null) {
            if (SystemConfigManage.getInstance().getOpenActionToast())
                ToastUtil.showToast("ACTION == " + actionTag);
            mRequest.setTag(actionTag);
        }

    }
    /**
     * 提交在线状态
     */
    public void requestSubmitOnlineStatu(int submitType) {
        // Sends the push id, device id and submitType to the cvUrl endpoint under action
        // xys_uploadLastTime.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.cvUrl).setParams("pushid", SystemConfigManage.getInstance().getPushId())
                                                                            .setParams("imei", SystemConfigManage.getInstance().getDeviceId())
                                                                            .setParams("action", "xys_uploadLastTime")
                                                                            .setParams("type", submitType);
        // Both callbacks are empty, so the status reply and any failure are ignored; a null reply
        // still triggers the toast of the four-argument overload.
        volleyRequestGsonResult(paramPath, StatusResult.class, new RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult result) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    //response返回监听
    public abstract class ResponseListener<T> implements Response.Listener<String> {

        private Class<T> clazz;

        /**
         * Being a non-static inner class, it must be created through an HttpManage instance; clazz
         * is the type Gson parses into.
         */
        public ResponseListener(Class<T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public void onResponse(String response) {
            // Gson.fromJson returns null for an empty body and throws JsonSyntaxException on
            // malformed JSON, which propagates out of onResponse.
            Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
            T result = gson.fromJson(response, clazz);
            onResponseResult(result);
        }

        /**
         * Receives the parsed object, which can be null when the body was empty.
         */
        public abstract void onResponseResult(T response);
    }

    /*volley 回调接口*/
    public interface RequestResultListener<T> {
        /**
         * Called with the parsed response object; whether null can arrive depends on which
         * volleyRequestGsonResult overload was used.
         */
        void result(T result);
    }

}
