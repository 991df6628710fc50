/*
 * Lets the user choose between picking pictures or a video and passes the chosen picker's result
 * back to whoever opened this screen. The overrides supply the layout id, the title and the click
 * handlers, and the views come from the ButterKnife bindings. The back arrow simply closes the
 * screen. When a picker returns, onActivityResult forwards its data with RESULT_OK or
 * RESULT_CANCELED and finishes.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;

public class MediaTypeSelectActivity extends XYSBaseActivity {


    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;
    @BindView(R.id.gobal_media_type_select_activity_llyt_image)
    LinearLayout llytPicture;
    @BindView(R.id.gobal_media_type_select_activity_llyt_video)
    LinearLayout llytVideo;

    @Override
    public int getContentViewId() {
        return R.layout.activity_media_type_select;
    }

    @Override
    public void initView() {
        tvTitle.setText("选择媒体类型");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> finish());
        llytPicture.setOnClickListener(v -> onPictureClick());
        llytVideo.setOnClickListener(v -> onVedioClick());
    }

    public void onPictureClick() {
        // The arguments are passed to the picture folder picker as they stand.
        ImageFolderListActivity.startFolderListActivity(this, 1, null, 9);
    }

    public void onVedioClick() {
        VideoFolderListActivity.startSelectSingleImgActivity(this,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from either picker is sent on as RESULT_OK with the same data; a cancel or
        // null data is sent on as RESULT_CANCELED. This screen then closes.
        setResult(resultCode == Activity.RESULT_CANCELED || data == null
                ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // Finishes for every returning request code, so any result closes this screen after it is
        // forwarded.
        finish();
    }
}
