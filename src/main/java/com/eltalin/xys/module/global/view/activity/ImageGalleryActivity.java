/*
 * A full-screen, swipeable viewer for a list of album images passed in through the Intent and
 * opened for a result with REQUEST_CODE. onCreate reads the list, start path and delete flag,
 * builds the pager in initView and then jumps to the page whose file path matches the start path.
 * A page listener keeps mCurrentPosition current; delete shows a confirm dialog and then asks
 * MineModel to delete the picture by id. On status 1 the result callback drops the album from the
 * list and posts HAND_DELETE_DATA, whose handler rebuilds the pager and re-reads the current page.
 * Each page is a Fresco SimpleDraweeView decoded at screen size.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.ImageGalleryViewPager;
import com.eltalin.xys.util.widget.ImageProgressDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageGalleryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the list from the Intent; the empty list only covers use before
     * that.
     */
    private List<AlbumList> mAlbumList = new ArrayList<>();
    private String mStartImgUrl;
    private boolean mCanDelete;
    private Button mImgGalleryDelete;
    private ImageGalleryViewPager mViewPager;
    private ImageGalleryPageAdapter mImageGalleryPageAdapter;
    /**
     * Index of the page shown, starting at 0; it selects the album to delete and is updated by
     * onPageSelected and by the delete handler.
     */
    private int mCurrentPosition;
    private String isDeleteImage;
    /**
     * Holds the album chosen at tap time until the asynchronous delete result arrives, when it is
     * removed from the list and cleared.
     */
    private AlbumList mDeleteAlbum;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
    /**
     * Passed to startActivityForResult by startActivity, so callers can match it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 136;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION without an immersive flag is cleared by the system on the
        // next user touch, so the navigation bar can reappear.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_FULLSCREEN ;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_image_gallery);

        Intent intent = getIntent();
        // Unchecked cast; startActivity stores an ArrayList<AlbumList> under this same key.
        mAlbumList = (List<AlbumList>) intent.getSerializableExtra("albumList");
        // List.remove(Object) drops only the first null entry, so later nulls can remain;
        // updatePageView still skips nulls for that reason.
        mAlbumList.remove(null);
        mStartImgUrl = intent.getStringExtra("startImgUrl");
        mCanDelete = intent.getBooleanExtra("canDelete", false);

        // initView must come first because updatePageView moves mViewPager, which initView
        // creates.
        initView();
        updatePageView();
    }

    /**
     * The extra keys here must match the ones read in onCreate; canDelete false hides the delete
     * button.
     */
    public static void startActivity(Activity context, ArrayList<AlbumList> albumlist, String startImgUrl, boolean canDelete) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("albumList", albumlist);
        intent.putExtra("startImgUrl", startImgUrl);
        intent.putExtra("canDelete", canDelete);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Scans every entry without stopping, so when several albums share the start path the last one
     * wins: matches at 2 and 5 leave the pager on 5. If the list or start path is null, or nothing
     * matches, the pager stays on page 0.
     */
    private void updatePageView() {
        if (mAlbumList == null || mStartImgUrl == null){
            return;
        }

        for (int i = 0; i < mAlbumList.size(); i++) {
            AlbumList albumList = mAlbumList.get(i);
            if (albumList == null) {
                continue;
            }
            if (mStartImgUrl.equals(albumList.getFilePath())) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    /**
     * Also called from the delete handler, where it sets a new adapter built from the current
     * mAlbumList so removed albums disappear from the pager.
     */
    private void initView() {
        isDeleteImage = getResources().getString(R.string.activity_image_gallery_is_delete);
        findViewById(R.id.image_gallery_back).setOnClickListener(this);
        mImgGalleryDelete = (Button) findViewById(R.id.image_gallery_delete);
        mImgGalleryDelete.setOnClickListener(this);
        // Visibility is only ever reduced here; with canDelete true the button keeps its layout
        // visibility.
        if (!mCanDelete) {
            mImgGalleryDelete.setVisibility(View.GONE);
        }

        // Viewpager
        mViewPager = (ImageGalleryViewPager) findViewById(R.id.image_gallery_viewpage);
        mImageGalleryPageAdapter = new ImageGalleryPageAdapter();
        mViewPager.setAdapter(mImageGalleryPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_gallery_back:
                finish();
                break;
            case R.id.image_gallery_delete:
                // Guards against a stale index, for example after the list shrank; with an empty
                // list, size 0 is never greater than the position and the tap does nothing.
                if (mAlbumList.size() > mCurrentPosition) {
                    mDeleteAlbum = mAlbumList.get(mCurrentPosition);
                    if (mDeleteAlbum != null) {
                        // showDialog returns the base type, so it is cast to reach the text and
                        // result hooks.
                        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
                        newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                            @Override
                            public void customDialogText(HashMap<String, TextView> textViewMap) {
                                // The confirm dialog's "content" view shows the delete prompt
                                // loaded from resources in initView.
                                textViewMap.get("content").setText(isDeleteImage);
                            }
                        });
                        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                            @Override
                            public void confirm(String... data) {
                                // Reads mDeleteAlbum when confirm runs, so it deletes the album
                                // selected at the last tap; the outcome arrives in
                                // MyMineModelResult.
                                mMineModel.requestDeleteAlbumById(String.valueOf(mDeleteAlbum.getPicid()));
                            }

                            @Override
                            public void cancel(String... data) {

                            }
                        });
                    }
                }
                break;
            default:
                break;

        }

    }

    /**
     * Each page is a new view that is added to the container and returned as its own key, which is
     * why isViewFromObject compares identity and destroyItem removes that same object.
     */
    public class ImageGalleryPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAlbumList == null ? 0 : mAlbumList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView draweeView = new SimpleDraweeView(ImageGalleryActivity.this);
            // The placeholder shows until loading ends, the progress drawable is centred, and the
            // final image is fitted inside the page without cropping.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.default_bitmap_background)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setProgressBarImage(new ImageProgressDrawable(), ScalingUtils.ScaleType.CENTER)
                    .build();
            draweeView.setHierarchy(hierarchy);
            container.addView(draweeView);

            // The file path is parsed as a Uri, so it may be a remote URL or any local scheme
            // Fresco accepts.
            Uri uri = Uri.parse(mAlbumList.get(position).getFilePath());

            // ResizeOptions caps the decode size at screen width and height to keep full-size
            // photos out of memory; auto-rotate applies the image's EXIF orientation.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(DimenUtil.getScreenWidth(ImageGalleryActivity.this), DimenUtil.getScreenHeight(ImageGalleryActivity.this)))
                    .setAutoRotateEnabled(true)
                    .build();

            // setOldController lets Fresco reuse the view's previous controller, and autoplay
            // starts animated images such as GIFs as soon as they load.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            draweeView.setController(draweeController);
            return draweeView;
        }
    }

    /**
     * The message code sent after a successful delete and handled by MyWeakReferenceHandler.
     */
    private static final int HAND_DELETE_DATA = 1;

    /**
     * Opens the URL and decodes the stream synchronously, so it blocks on network I/O and must not
     * run on the main thread; it returns null on a malformed URL, an I/O error or an undecodable
     * stream.
     */
    public Bitmap getPicture(String url) {
        Bitmap bitmap = null;
        try {
            URL img_value = new URL(url);
            URLConnection conn = img_value.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity alive;
     * messages reach handleMessage together with the activity.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<ImageGalleryActivity> {

        /**
         * 构造方法
         *
         * @param ref The reference to use.
         */
        public MyWeakReferenceHandler(ImageGalleryActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(ImageGalleryActivity ref, Message msg) {
            switch (msg.what){
                case HAND_DELETE_DATA:
                    // After the adapter is reset the pager reports its page again, and that value
                    // becomes the delete target.
                    ref.initView();
                    ref.mCurrentPosition = ref.mViewPager.getCurrentItem();
                    break;
            }
        }
    }

    /**
     * Created during construction with its result callback, so it is ready before any delete tap.
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());

    class MyMineModelResult  extends MineModelResult{
        @Override
        public void requestDeleteAlbumByIdResult(StatusResult data) {
            // A null result is ignored silently; a status of 1 counts as success, and any other
            // status shows the server's message.
            if (data != null) {
                if (data.getStatus() != 1) {
                    ToastUtil.showToast(data.getContent()); // 删除失败
                } else {
                    //删除成功
                    for (int i = 0; i < mAlbumList.size(); i++) { // 列表删除
                        mAlbumList.remove(mDeleteAlbum);
                    }
                    // Cleared so the next delete must pick an album again, and the UI refresh then
                    // goes through the handler.
                    mDeleteAlbum = null;
                    mHandler.sendEmptyMessage(HAND_DELETE_DATA);
                }
            }
        }
    }
}
