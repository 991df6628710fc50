/*
 * Displays one image, whose address comes from the "url" intent extra, through the shared
 * ImageLoader, with a back button that closes the screen.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.widget.ImageView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.util.ImageUtils;

public class ImageSingleDisplayActivity extends XYSBaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_single_display;
    }

    @BindView(R.id.back)
    ImageView imgBack;
    @BindView(R.id.img)
    ImageView imgDisplay;

    private String url;

    @Override
    public void initView() {
        // url is set in initData, so the image shows only if initData has run before initView;
        // otherwise displayImage gets null.
        ImageLoader.getInstance().displayImage(url, imgDisplay, ImageUtils.option);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");

    }

    @Override
    public void initClick() {
        imgBack.setOnClickListener(v -> finish());
    }
}
