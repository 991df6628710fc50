/*
 * A full-screen image viewer. newInstance stores a URL in the arguments and onCreate reads it
 * back. initView then loads it into a PhotoView through Universal Image Loader using the pager
 * display options. The PhotoView is sized to the screen and registered in xImageMaps under
 * IMAGE_NOTIFY_IMAGE. A tap on the image or anywhere on the root view closes the dialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.tools.ImageLoaderHelper;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.widget.photo.PhotoView;

public class GlobalOnlyImageNotifyDialogFragment extends BaseDialogFragment {

    public static final String IMAGE_NOTIFY_IMAGE = "image_notify_image";
    private PhotoView imageview;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle);
        // getArguments() is read without a null check, so the fragment should be built through
        // newInstance, which always sets the "url" key.
        url = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_big_image, null);
        initView(view);
        return view;
    }

    /**
     * Packs the url into a fresh arguments bundle under "url", the key onCreate reads.
     */
    public static GlobalOnlyImageNotifyDialogFragment newInstance(String url) {
        GlobalOnlyImageNotifyDialogFragment f = new GlobalOnlyImageNotifyDialogFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    private void initView(View view) {
        imageview = (PhotoView) view.findViewById(R.id.dialog_image);
        imageview.enable();
        ImageLoader.getInstance().displayImage(url, imageview, ImageLoaderHelper.buildDisplayImageOptionsPager());

        // The params object is edited in place to the full screen width and height that DimenUtil
        // reports for the hosting activity.
        ViewGroup.LayoutParams params = imageview.getLayoutParams();
        params.width = DimenUtil.getScreenWidth(getActivity());          //获取屏幕的宽
        params.height = DimenUtil.getScreenHeight(getActivity());    //获取屏幕的高

        xImageMaps.put(IMAGE_NOTIFY_IMAGE, imageview);

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The root view closes the dialog too, so a tap on the area around the image also
        // dismisses it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
