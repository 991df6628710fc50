/*
 * Renders a user's posts as list rows and handles the per-row actions (like, browse list, delete,
 * share, report). getView inflates a row once, caches its child views in a ViewHolder stored as
 * the view's tag, then rebinds every field from the MinePost at that position. This covers the
 * text, the like state, a one/two/three-image grid, a video thumbnail and, when the adapter was
 * built with isMine, a review-state badge. The row's "more" icon opens a popup whose entries
 * depend on whether the logged-in user wrote the post and on its displayorder. Deletion goes to
 * the server, and only a status-1 reply reaches OptionCallback.onDelete.
 */
package com.eltalin.xys.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.bean.CommonResultBean;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.activity.DynamicBrowserActivity;
import com.eltalin.xys.module.bbs.view.adapter.PopupPostAdapter;
import com.eltalin.xys.module.bbs.view.widget.PopWinPost;
import com.eltalin.xys.module.user.view.activity.PersonalDynamicActivity;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.module.user.view.activity.ReportImageChooseActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.MinePostResult.MinePost;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.PopupWindowUtil;
import com.eltalin.xys.util.ScreenUtils;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

public class DynamicListAdapter extends BaseAdapter implements View.OnClickListener {

    private int mMaxImageWidth;     // 图片最大宽度（即最大可占用空间）
    private int mMaxImageHeight;     // 图片最大高度（即最大可占用空间）


    /**
     * Only when true does getView touch the review-state badge; otherwise it keeps whatever the
     * layout or a recycled row left there.
     */
    private boolean mIsMine;

    /**
     * Held by reference: addRefreshData swaps the reference, while addData appends into the
     * current list, which is the caller's own list object.
     */
    private List<MinePost> mMinePostData;

    private Context context;
    /**
     * Told only after the server confirms a delete; this adapter never removes the post from
     * mMinePostData itself.
     */
    private OptionCallback calolback;

    private LayoutInflater mInflater;

    /**
     * One shared cache instance; every image and video thumbnail in the rows is loaded through it
     * with a target size.
     */
    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    private int mNomalColor;
    private Resources mRes;

    /**
     * 是否是我发的帖子,如果是,则需要特殊显示
     *
     * @param ctx
     * @param minePostData
     * @param isMine
     */
    public DynamicListAdapter(Context ctx, List<MinePost> minePostData, boolean isMine, OptionCallback calolback) {
        mInflater = LayoutInflater.from(ctx);
        this.mMinePostData = minePostData;
        // Full screen width in pixels is the single-image budget; two- and three-image layouts
        // give each column half of it.
        mMaxImageWidth = DimenUtil.getScreenWidth(ctx);
        // 200 dp converted to pixels; in the three-image layout each right-hand cell gets half of
        // this height.
        mMaxImageHeight = DimenUtil.dp2px(200);
        mIsMine = isMine;
        mNomalColor = ctx.getResources().getColor(R.color.color_global_3);
        mRes = ctx.getResources();
        this.context = ctx;
        this.calolback = calolback;
    }

    /**
     * Replaces the whole list, so later addData calls append into this new list.
     */
    public void addRefreshData(List<MinePost> minePostData) {
        this.mMinePostData = minePostData;
        notifyDataSetChanged();
    }

    /**
     * Needs mMinePostData to be non-null, unlike getCount, which treats a null list as empty.
     */
    public void addData(List<MinePost> minePostData) {
        this.mMinePostData.addAll(minePostData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty ListView instead of failing.
        return null == mMinePostData ? 0 : mMinePostData.size();
    }

    @Override
    public MinePost getItem(int position) {
        // No bounds check; this relies on the ListView only asking for positions below getCount.
        return mMinePostData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced or reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent, so the root's XML layout params are not resolved against
            // the ListView.
            view = mInflater.inflate(R.layout.list_personal_dynamic_item, null);
            viewHolder = new ViewHolder();

            viewHolder.dynamicTheme = (TextView) view.findViewById(R.id.personal_dynamic_theme);
            viewHolder.dynamicDescript = (TextView) view.findViewById(R.id.personal_dynamic_descript);
            viewHolder.dynamicImageArea0 = view.findViewById(R.id.personal_dynamic_image_area0);
            viewHolder.dynamicImageArea1 = view.findViewById(R.id.personal_dynamic_image_area1);
            viewHolder.dynamicImageArea2 = view.findViewById(R.id.personal_dynamic_image_area2);
            viewHolder.dynamicImageArea3 = view.findViewById(R.id.personal_dynamic_image_area3);
            viewHolder.dynamicImage0 = (ImageView) view.findViewById(R.id.dynamic_image0);
            viewHolder.dynamicImage1 = (ImageView) view.findViewById(R.id.dynamic_iamge1);
            viewHolder.dynamicImage2 = (ImageView) view.findViewById(R.id.dynamic_image2);
            viewHolder.dynamicImage3 = (ImageView) view.findViewById(R.id.dynamic_image3);
            viewHolder.dynamicImage4 = (ImageView) view.findViewById(R.id.dynamic_image4);
            viewHolder.dynamicDate = (TextView) view.findViewById(R.id.personal_dynamic_date);
            viewHolder.dynamicComments = (TextView) view.findViewById(R.id.personal_dynamic_comments);
            //视频相关
            viewHolder.videoPlayImage = (ImageView) view.findViewById(R.id.dynamic_item_cardlist_show_video_play);
            viewHolder.videoImage = (ImageView) view.findViewById(R.id.dynamic_video_image0);
            viewHolder.videoTime = (TextView) view.findViewById(R.id.dynamic_item_post_Video_imageView_time);

            viewHolder.dynamicMore = (ImageView) view.findViewById(R.id.personal_dynamic_more_icon);
            viewHolder.dynamicState = (TextView) view.findViewById(R.id.personal_dynamic_state);
            viewHolder.dynamicRecomments = (TextView) view.findViewById(R.id.personal_dynamic_recommends);
            viewHolder.dynamicBrowse = (TextView) view.findViewById(R.id.personal_dynamic_browse);
            viewHolder.llytBrowser = (LinearLayout) view.findViewById(R.id.personal_dynamic_llyt_browser);

            // Storing the holder as the tag lets a recycled row skip every findViewById lookup.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // When the entry is null the view is returned as is, so a recycled row keeps the previous
        // item's content.
        final MinePost data = getItem(position);
        if (null != data) {
            viewHolder.dynamicTheme.setText(data.getFidname());
            viewHolder.dynamicBrowse.setText("有" + data.getBrowseCount() + "人看过此贴");
            // The description is hidden for a null or empty message, so a recycled row cannot show
            // the last item's text.
            if (null != data.getMessage() && !data.getMessage().isEmpty()) {
                viewHolder.dynamicDescript.setVisibility(View.VISIBLE);
                viewHolder.dynamicDescript.setText(data.getMessage());
            } else {
                viewHolder.dynamicDescript.setVisibility(View.GONE);
            }

            viewHolder.dynamicComments.setText(data.getReplies());
            viewHolder.dynamicRecomments.setText(data.getRecommends());
            // Set again on every bind so the lambda captures this position's post, not the one the
            // row was first created for.
            viewHolder.dynamicMore.setOnClickListener(view1 -> {
                        showPopupWindows(data, view1);
                    }
            );

            // authorid is parsed as an int and compared with the logged-in user id; the "seen by"
            // row appears only to the author and only once the count is above zero.
            if (Integer.parseInt(data.getAuthorid()) == UserConfigManage.getInstance().getUserId() && data.getBrowseCount() > 0) {
                viewHolder.llytBrowser.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llytBrowser.setVisibility(View.GONE);
            }
            // Opens DynamicBrowserActivity with the post's tid as an int extra, but only while the
            // static PersonalDynamicActivity.isVip equals 1; any other value just shows a toast.
            viewHolder.llytBrowser.setOnClickListener(v -> {
                if (PersonalDynamicActivity.isVip == 1) {
                    Intent intent = new Intent(context, DynamicBrowserActivity.class);
                    intent.putExtra("tid", Integer.parseInt(data.getTid()));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast("只有会员才能查看");
                }

            });
            // isrecommends == 1 selects the highlighted thumb icon; any other value gets the plain
            // one, which resets recycled rows.
            if (data.getIsrecommends() == 1) {
                viewHolder.dynamicRecomments.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.post_details_good_click),
                        null, null, null);
            } else {
                viewHolder.dynamicRecomments.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.post_details_good),
                        null, null, null);
            }
            // The like is applied locally before the request is sent: for example "7" becomes "8",
            // the flag becomes 1 and notifyDataSetChanged redraws the row. A second tap then only
            // shows the toast.
            viewHolder.dynamicRecomments.setOnClickListener(v -> {
                if (data.getIsrecommends() == 1) {
                    ToastUtil.showToast("您已经点过赞了");
                } else {
                    data.setRecommends("" + (Integer.parseInt(data.getRecommends()) + 1));
                    data.setIsrecommends(1);
                    notifyDataSetChanged();
                    //申请服务器
                    new CircleModel().requestRecommend(Integer.parseInt(data.getTid()), param -> {
                        CommonResultBean bean = (CommonResultBean) param;
                        if (param != null && bean.getStatus() != 1) {
                        }
                    });
                }
            });

            // 图片显示
            List<String> porterUrl = new ArrayList<>();
             // Gathers the attachment URLs in order; getAttachmentL must return a non-null list
             // here.
             for (int i = 0; i < data.getAttachmentL().size(); i++) {
                porterUrl.add(data.getAttachmentL().get(i).getUrl());
            }
            // The outer media area is hidden only when there are no images and videopath is null
            // or empty.
            if (porterUrl.size() == 0 && TextUtils.isEmpty(data.getVideopath())) {
                // 无附件
                viewHolder.dynamicImageArea0.setVisibility(View.GONE);
            } else {
                viewHolder.dynamicImageArea0.setVisibility(View.VISIBLE);
            }
            // One URL goes into dynamicImage0 at full width. Two URLs go into image1 and image2,
            // each half width and full height. Three or more put the first in image1 on the left
            // and the next two in the half-height cells image3 and image4; URLs past the third are
            // not shown. With a 1080 px screen and a 600 px height budget, that gives 540x600,
            // then 540x300 and 540x300.
            if (porterUrl.size() > 0) {
                // 如果只有一个附件
                if (porterUrl.size() == 1) {
                    viewHolder.dynamicImageArea1.setVisibility(View.GONE);
                    viewHolder.dynamicImage0.setVisibility(View.VISIBLE);
                    // Clearing the image before loading stops a recycled row from briefly showing
                    // the previous post's picture.
                    viewHolder.dynamicImage0.setImageResource(0);
                    mBitmapCache.loadBitmaps(viewHolder.dynamicImage0, porterUrl.get(0), mMaxImageWidth, mMaxImageHeight, true);
                } else {
                    viewHolder.dynamicImageArea1.setVisibility(View.VISIBLE);
                    viewHolder.dynamicImage0.setVisibility(View.GONE);

                    // 有两个附件
                    if (porterUrl.size() == 2) {
                        viewHolder.dynamicImageArea2.setVisibility(View.VISIBLE);
                        viewHolder.dynamicImageArea3.setVisibility(View.GONE);
                        viewHolder.dynamicImage2.setVisibility(View.VISIBLE);
                        viewHolder.dynamicImage1.setImageResource(0);
                        viewHolder.dynamicImage2.setImageResource(0);
                        mBitmapCache.loadBitmaps(viewHolder.dynamicImage1, porterUrl.get(0), mMaxImageWidth / 2, mMaxImageHeight, true);
                        mBitmapCache.loadBitmaps(viewHolder.dynamicImage2, porterUrl.get(1), mMaxImageWidth / 2, mMaxImageHeight, true);
                    } else {
                        // 如果有三个附件
                        viewHolder.dynamicImageArea2.setVisibility(View.VISIBLE);
                        viewHolder.dynamicImageArea3.setVisibility(View.VISIBLE);
                        viewHolder.dynamicImage2.setVisibility(View.GONE);
                        viewHolder.dynamicImage1.setImageResource(0);
                        viewHolder.dynamicImage3.setImageResource(0);
                        viewHolder.dynamicImage4.setImageResource(0);

                        mBitmapCache.loadBitmaps(viewHolder.dynamicImage1, porterUrl.get(0), mMaxImageWidth / 2, mMaxImageHeight, true);
                        mBitmapCache.loadBitmaps(viewHolder.dynamicImage3, porterUrl.get(1), mMaxImageWidth / 2, mMaxImageHeight / 2, true);
                        mBitmapCache.loadBitmaps(viewHolder.dynamicImage4, porterUrl.get(2), mMaxImageWidth / 2, mMaxImageHeight / 2, true);
                    }
                }
            } else {
                // With no images both image containers are hidden, while the outer area may stay
                // visible for a video.
                viewHolder.dynamicImageArea1.setVisibility(View.GONE);
                viewHolder.dynamicImage0.setVisibility(View.GONE);
                viewHolder.dynamicImage0.setImageResource(0);
            }

            // The video block needs a non-null videopath and a non-empty videopic. videoduration
            // is parsed with Long.valueOf and formatted by ToolUtils.getTimeString.
            if (null != data.getVideopath() && !TextUtils.isEmpty(data.getVideopic())) {
                mBitmapCache.loadBitmaps(viewHolder.videoImage, data.getVideopic(), mMaxImageWidth, mMaxImageHeight, true);
                viewHolder.videoTime.setText(ToolUtils.getTimeString(Long.valueOf(data.getVideoduration())));
                viewHolder.videoImage.setVisibility(View.VISIBLE);
                viewHolder.videoPlayImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoImage.setVisibility(View.GONE);
                viewHolder.videoPlayImage.setVisibility(View.GONE);
            }

            // The date string is shown as received, with no formatting.
            viewHolder.dynamicDate.setText(data.getDateline());

            // Any displayorder of -1 or higher hides the badge. The values -1, -2 and -3 each set
            // their own background and text from the delete, checking and reject resources. Lower
            // negative values show the badge without changing its background or text.
            if (mIsMine) {
                if (data.getDisplayorder() > -1) {
                    viewHolder.dynamicState.setVisibility(View.GONE);
                } else {
                    viewHolder.dynamicState.setVisibility(View.VISIBLE);
                }
                if (data.getDisplayorder() == -1) {
                    viewHolder.dynamicState
                            .setBackground(ContextCompat.getDrawable(context, R.drawable.user_bg_dynamic_item_state_delete));
                    viewHolder.dynamicState.setText(mRes.getString(R.string.adapter_deleted_already));
                } else if (data.getDisplayorder() == -2) {
                    viewHolder.dynamicState
                            .setBackground(ContextCompat.getDrawable(context, R.drawable.user_bg_dynamic_item_state_checking));
                    viewHolder.dynamicState.setText(mRes.getString(R.string.adapter_is_checking));
                } else if (data.getDisplayorder() == -3) {
                    viewHolder.dynamicState
                            .setBackground(ContextCompat.getDrawable(context, R.drawable.user_bg_dynamic_item_state_reject));
                    viewHolder.dynamicState.setText(mRes.getString(R.string.adapter_fail_pass));
                }
            }
        }
        return view;
    }

    /**
     * Holds the row's child views, looked up once per inflated row and reused on every rebind.
     */
    static class ViewHolder {
        private TextView dynamicTheme;
        private TextView dynamicDescript;
        private View dynamicImageArea0;
        private View dynamicImageArea1;
        private View dynamicImageArea2;
        private View dynamicImageArea3;
        private ImageView dynamicImage0;
        private ImageView dynamicImage1;
        private ImageView dynamicImage2;
        private ImageView dynamicImage3;
        private ImageView dynamicImage4;
        private TextView dynamicDate;
        private TextView dynamicComments;
        private ImageView videoPlayImage;
        private ImageView videoImage;
        private TextView videoTime;

        private ImageView dynamicMore;
        private TextView dynamicState;
        private TextView dynamicRecomments;
        private TextView dynamicBrowse;
        private LinearLayout llytBrowser;

    }


    /**
     * Hands the post to the share flow through static fields on ShareManage and ShareActivity.
     * They are set before shareView so the share screen can read them; tid, fid and pid must parse
     * as ints.
     */
    private void share(MinePost minePost) {
        ShareManage.mShareTid = Integer.parseInt(minePost.getTid());
        ShareActivity.content = minePost.getShareContent();
        ShareActivity.title = minePost.getShareTitle();
        ShareActivity.url = minePost.getShareUrl();
        ShareActivity.fid = Integer.parseInt(minePost.getFid());
        ShareActivity.pid = Integer.parseInt(minePost.getPid());
        ShareManage.shareView(context);
    }

    /**
     * The author always gets "delete". Only displayorder == 1 adds "share", plus "report" when the
     * viewer is not the author. So a non-author viewing a post whose displayorder is not 1 gets an
     * empty popup.
     */
    private void showPopupWindows(MinePost minePost, View v) {
        if (minePost != null) {
            PopWinPost popWinShare = new PopWinPost(context);
            List<PopupPostAdapter.Item> items = new ArrayList<>();
            if (Integer.parseInt(minePost.getAuthorid()) == UserConfigManage.getInstance().getUserId()) {
                PopupPostAdapter.Item itemDelete = getPopupItem(R.drawable.community_delete, "删除", v1 -> {
                    // request delete
                    new MineModel().requestDeleteDynamicCircle(Integer.parseInt(minePost.getTid()), submitDeleteCallback);
                    popWinShare.dismiss();
                });

                items.add(itemDelete);
            }
            if (minePost.getDisplayorder() == 1) {
                PopupPostAdapter.Item itemShare = getPopupItem(R.drawable.community_share, "分享", v1 -> {
                    share(minePost);
                    popWinShare.dismiss();
                });

                items.add(itemShare);
            }
            if (minePost.getDisplayorder() == 1 && Integer.parseInt(minePost.getAuthorid()) != UserConfigManage.getInstance().getUserId()) {
                PopupPostAdapter.Item itemReport = getPopupItem(R.drawable.community_report, "举报", v1 -> {
                    // Reports target the post: the type is REPORT_TYPE_POST, and pid and fid are
                    // parsed from the post's strings.
                    ReportParams params = new ReportParams();
                    params.setType(ReportImageChooseActivity.REPORT_TYPE_POST);
                    params.setPid(Integer.parseInt(minePost.getPid()));
                    params.setFid(Integer.parseInt(minePost.getFid()));
                    ReportActivity.startActivity(context, params);
                    popWinShare.dismiss();
                });

                items.add(itemReport);
            }

            popWinShare.setFocusable(true);
            PopupPostAdapter adapter = new PopupPostAdapter(context);
            adapter.setDatas(items);
            popWinShare.setAdapter(adapter);
            popWinShare.setBackgroundDrawable(new ColorDrawable());
            // The x position comes from PopupWindowUtil and is moved 100 px left. The y position
            // starts at the anchor's on-screen top.
            int xOff = 100;
            int[] windowPos = PopupWindowUtil.calculatePopWindowPos(v, popWinShare.getMainView());
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            windowPos[0] -= xOff;
            // 解决在底部显示不全问题
            int popHeight = popWinShare.getListViewHeight();
            int sHeight = ScreenUtils.getScreenHeight(context);
            // If the popup plus a 100 px margin would run past the screen bottom, it opens above
            // the anchor; otherwise it opens below. For example, on a 1920 px screen with the
            // anchor at 1700 and a 200 px popup, 1700 + 200 + 100 = 2000 > 1920, so y becomes
            // 1500.
            if (location[1] + popHeight + 100 > sHeight) {
                location[1] -= popHeight;
            } else {
                location[1] += v.getMeasuredHeight();
            }
            popWinShare.showAtLocation(v, Gravity.TOP | Gravity.START, windowPos[0], location[1]);
        }
    }

    /**
     * Builds one popup menu entry from an icon resource, a label and its click action.
     */
    private PopupPostAdapter.Item getPopupItem(int imgId, String name, View.OnClickListener listener) {
        PopupPostAdapter.Item item = new PopupPostAdapter.Item();
        item.setImgId(imgId);
        item.setName(name);
        item.setOnClickListener(listener);
        return item;
    }


    /**
     * Only a non-null result with status 1 counts as success and reaches the OptionCallback; a
     * null result or any other status shows the failure toast.
     */
    HttpManage.RequestResultListener submitDeleteCallback = new HttpManage.RequestResultListener<CommonResultBean>() {
        @Override
        public void result(CommonResultBean result) {
            if (result != null && result.getStatus() == 1) {
                calolback.onDelete();
            } else {
                ToastUtil.showToast("删除失败");
            }
        }
    };
    private OnCircleDeleteListener mListener;

    public OnCircleDeleteListener getListener() {
        return mListener;
    }

    public void setListener(OnCircleDeleteListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCircleDeleteListener {
        void onCircleDelete(int postion);

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Implemented by the host screen, which is told after a confirmed delete; reloading or
     * removing the row is left to it.
     */
    public interface OptionCallback {

        void onDelete();
    }
}
