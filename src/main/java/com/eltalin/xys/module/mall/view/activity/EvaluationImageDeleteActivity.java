/*
 * Shows one review image and lets the user delete it on the server. The launching activity passes
 * the image's URL, id and list position. The image is loaded through BitmapCache from the URL, and
 * the delete button sends the id through MallModel. On status 1 the callback posts a message whose
 * handler returns the URL and position with RESULT_OK and closes the screen. Any other status
 * shows the server's message and keeps the screen open.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import libcore.io.BitmapCache;

/**
 * 评价详情
 */

public class EvaluationImageDeleteActivity extends BaseActivity{
    private ImageView evaluationImage;
    //图片的ID
    private int imageId;
    //图片地址
    private String imageUrl;
    //当前选中图片的位置
    private int position;
    private static final int HAND_DELETE_IMAGE = 1;

    /**
     * Request code passed to startActivityForResult in startActivity; the result of this screen
     * comes back to the caller under it.
     */
    public static final int EVALUATION_DELETE_IMAGE = 0x11;

    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    private MallModel mMallModel = new MallModel(new MyMallModelResult());

    private WeakReferenceHandler<EvaluationImageDeleteActivity> mHandler = new MyWeakReferenceHandler(
            EvaluationImageDeleteActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_delete);
        evaluationImage = (ImageView) findViewById(R.id.evaluation_image);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras the image is not loaded and the fields keep their defaults: null for the
        // URL, 0 for the id and the position.
        if (null != bundle) {
            imageUrl = bundle.getString("imageUrl");
            imageId = bundle.getInt("imageId");
            position = bundle.getInt("position");
            mBitmapCache.loadBitmaps(evaluationImage, imageUrl);
        }
        findViewById(R.id.evaluation_image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMallModel.requestEvaluationImageDelete(imageId);
            }
        });
    }

    /**
     * The context is cast to Activity so it can start this screen for a result. The three extras
     * use the keys that onCreate reads.
     */
    public static void startActivity(Context context, String url, int id, int position) {
        Intent intent = new Intent(context, EvaluationImageDeleteActivity.class);
        intent.putExtra("imageUrl", url);
        intent.putExtra("imageId", id);
        intent.putExtra("position", position);
        ((Activity) context).startActivityForResult(intent, EVALUATION_DELETE_IMAGE);
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<EvaluationImageDeleteActivity> {
        public MyWeakReferenceHandler(EvaluationImageDeleteActivity ref) {
            super(ref);
        }
        @Override
        protected void handleMessage(EvaluationImageDeleteActivity ref, Message message) {
            switch (message.what) {
                case HAND_DELETE_IMAGE:
                    // The result carries back the URL and the position, not the id, so the caller
                    // can tell which image was removed by those two values.
                    Intent intent = new Intent();
                    intent.putExtra("imageUrl", ref.imageUrl);
                    intent.putExtra("position", ref.position);
                    ref.setResult(Activity.RESULT_OK, intent);
                    ref.finish();
                    break;
            }
        }
    }
    // 数据请求回调
    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestEvaluationImageDeleteResult(StatusResult rst) {
            // Finishing is not done here. Status 1 only posts HAND_DELETE_IMAGE, and the handler
            // sets the result and closes the screen.
            super.requestEvaluationImageDeleteResult(rst);
            if (null != rst) {
                if (rst.getStatus() != 1) {
                    ToastUtil.showToast(rst.getContent());
                } else {
                    mHandler.sendEmptyMessage(HAND_DELETE_IMAGE);
                }

            }
        }
    }
}
