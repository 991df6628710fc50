/*
 * Shows a user's photo album as date groups, loaded page by page from the bbs endpoint and merged
 * into the list that the adapter renders. The owner's own album gets a header bean dated today
 * that holds a single null item. The owner can also switch to a delete state, where photos picked
 * through SelectCheck are removed after a confirmation. Refresh, upload, delete, and entering or
 * leaving the delete state all go through initData, which resets the page and the date index
 * before searchData rebuilds the list. Adding a photo runs a permission request, then the
 * PhotoManage picker, then an upload, and the album reloads after that.
 */
package com.eltalin.xys.module.user.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.ImageGalleryActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.user.bean.MySortList;
import com.eltalin.xys.module.user.bean.SelectCheck;
import com.eltalin.xys.module.user.view.adapter.AlbumNewAdapter;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.AlbumNewBean;
import com.eltalin.xys.net.entry.AlbumNewResult;
import com.eltalin.xys.net.entry.HomeAlbumInfo;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.DateUtil;
import com.eltalin.xys.util.NetworkUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.LoadingView;
import com.eltalin.xys.util.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.RequestParam;

/**
 * Acts as the click listener for the back and right header views, and as the adapter's add-photo
 * callback that leads to AddPhoto.
 */
public class AlbumNewActivity extends BaseActivity implements View.OnClickListener, AlbumNewAdapter.OnSelectPhotoAdd {
    /**
     * 1-based page index sent to the server; page 1 is the only page on which the list is cleared
     * and rebuilt.
     */
    private  int mCurrentPage = 1;
    /**
     * A response with exactly this many records is taken to mean more pages may follow; see the
     * load-more switch in searchData.
     */
    private static final int PAGE_SIZE = 17;
    private LoadingView loadingView;
    private PullToRefreshListView mLv;
    /**
     * Holds ALBUM_STATU_NOMAL or ALBUM_STATU_DELETE; the adapter only learns of it when searchData
     * hands the list over.
     */
    private int mCurrentStatu;
    private MySortList mySortList;

    /**
     * Callers pass the album owner's uid and a gender code; gender 1 titles the page as his album,
     * and any other value titles it as hers, for albums of other users.
     */
    public static void startActivity(Context context, int uid, int gender) {
        Intent intent = new Intent(context, AlbumNewActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("gender", gender);
        context.startActivity(intent);
    }
    /**
     * 刪除
     */
    private TextView mRghitTv;
    /**
     * 第几个人的相册、需要知道当前相册是谁的、
     */
    private int mUid;
    private TextView actionbar_common_name;
    private int gender;

    public static final int ALBUM_STATU_NOMAL = 1;
    public static final int ALBUM_STATU_DELETE = 2;
    /**
     * Shared with the adapter: the same list goes to its constructor and again with every load
     * result, and each bean is one date holding its photos.
     */
    private List<AlbumNewBean> list = new ArrayList<>();
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private AlbumNewAdapter albumNewAdapter = null;
    /**
     * Dates seen since the last initData; only the keys matter, and the values are empty strings.
     * Gson's LinkedTreeMap iterates keys in insertion order, so dates come out in the order they
     * first appear in the sorted page.
     */
    private LinkedTreeMap<String, String> typeMap =new LinkedTreeMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);//布局文件
        initView();
        // initView runs first, so the adapter is constructed while this field still holds its
        // default 0; the status set here reaches the adapter with the first load result.
        mCurrentStatu = ALBUM_STATU_NOMAL;
    }

    public void initView() {



        // Both extras default to -1 when missing; a uid of -1 then only matches the logged-in user
        // if getUserId also returns -1.
        mUid = getIntent().getIntExtra("uid", -1);
        gender = getIntent().getIntExtra("gender", -1);

        loadingView = (LoadingView) findViewById(R.id.load_recommend);
        findViewById(R.id.my_album_back).setOnClickListener(this);
        actionbar_common_name = (TextView) findViewById(R.id.actionbar_common_name);

        mRghitTv = (TextView) findViewById(R.id.my_album_right);
        mRghitTv.setOnClickListener(this);
        mRghitTv.setVisibility(View.GONE);

        // Only the owner gets the select label; for others the right view stays hidden, and
        // searchData keeps it hidden because it also checks the owner's uid.
        if (mUid == UserConfigManage.getInstance().getUserId()) {
            actionbar_common_name.setText("我的相册");
            mRghitTv.setText(getResources().getString(R.string.activity_album_choose));
        }
        else {
            String userGender = "";
            if(gender == 1){
                userGender = "他的相册";
            }else {
                userGender = "她的相册";
            }
            actionbar_common_name.setText(userGender);
        }
        /*初始化头数据*/
        setInitDataMine();

        mLv = (PullToRefreshListView) findViewById(R.id.recommend_list);

        albumNewAdapter = new AlbumNewAdapter(list,AlbumNewActivity.this,mCurrentStatu,mUid);
        mLv.setAdapter(albumNewAdapter);
        albumNewAdapter.setOnSelectPhotoAdd(this);
        mySortList = new MySortList();
        mLv.setPullRefreshEnable(true);
        mLv.setPullLoadEnable(false);
        mLv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetAvailable(AlbumNewActivity.this)) {
                    mLv.stopRefresh();
                } else {
                    initData();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetworkUtil.isNetAvailable(AlbumNewActivity.this)) {
                    mLv.stopLoadMore();
                    return;
                }
                mCurrentPage++;
                searchData();
            }
        });

        // Registered on the PhotoManage instance: when a picked image arrives as a file, a loading
        // dialog opens and the file is uploaded; the upload result closes the dialog and reloads
        // the album.
        PhotoManage.getInstance().setOnBitmapFileListener((file, bitmap) -> {
            GlobalLoadingDialogFragment.startLoadingDialog(AlbumNewActivity.this);
            mMineModel.requestAddAlbumPhoto(file);
        });

        // The loading view covers the list until the first response arrives, and searchData hides
        // it whatever the outcome.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setView(1);
        mLv.setVisibility(View.GONE);
        setInitDataMine();
        // The static selection is cleared before the first load, so ids left in SelectCheck from
        // an earlier visit do not count as chosen.
        SelectCheck.clear();
        searchData();
    }

    /**
     * For the owner only, appends a bean dated today whose list holds a single null entry, a slot
     * that is not a photo. It appends without clearing, so callers clear the list first when they
     * want only this header.
     */
    public void setInitDataMine(){
        /**
         * 先添加头 des
         */
        if (mUid == UserConfigManage.getInstance().getUserId()) {
            List<HomeAlbumInfo> listItem = new ArrayList<>();
            listItem.add(0,null);
            list.add(new AlbumNewBean(DateUtil.getCurrentDate(),listItem));
        }
    }
    /**
     * Starts over from page 1 and forgets known dates; the list itself is only cleared when the
     * page-1 response arrives, so the old content stays visible until then.
     */
    public void initData() {
        mCurrentPage = 1;
        typeMap.clear();
        searchData();
    }

    public void searchData() {
        // lzuid selects whose album is fetched; page and size follow mCurrentPage and PAGE_SIZE.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.bbsUrl)
                .setParams("action", "xys_seiyuu_home_album")
                .setParams("page", mCurrentPage)
                .setParams("lzuid",mUid)
                .setParams("size", PAGE_SIZE);
        // Both the refresh and load-more indicators are stopped before the result is examined, so
        // a failed or empty response still ends the pull gesture.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, AlbumNewResult.class,
                (result) -> {
                    AlbumNewResult entity = (AlbumNewResult) result;
                    loadingView.setVisibility(View.GONE);
                    mLv.setVisibility(View.VISIBLE);
                    mLv.stopRefresh();
                    mLv.stopLoadMore();
                    if(entity !=null && entity.getStatus() ==1 && entity.getHomeAlbumInfo() !=null) {
                        // A first-page response replaces everything, including the header bean;
                        // later pages merge into the existing beans.
                        if (mCurrentPage == 1) {
                            list.clear();
                            /*初始化头数据*/
                            setInitDataMine();
                        }
                        List<HomeAlbumInfo> listSource = entity.getHomeAlbumInfo();
                        // Sorted with MySortList before grouping, so the order of the date keys
                        // below follows this sorted order.
                        Collections.sort(listSource, mySortList);
                        /*先把所有的提取出*/
                        for(HomeAlbumInfo homeAlbumInfo : listSource){
                            // Duplicate datelines collapse into one key. Keys from earlier pages
                            // stay until initData clears them, so on later pages they are visited
                            // again, match nothing on this page, and add empty lists.
                            typeMap.put(homeAlbumInfo.getDateline(),"");
                        }
                        /**
                         * 再根据key查出子item
                         */
                        for (String key : typeMap.keySet()) {
                            AlbumNewBean newBean = new AlbumNewBean();
                            List<HomeAlbumInfo> listItem = new ArrayList<>();
                            for(HomeAlbumInfo homeAlbumInfo : listSource){
                                // The copy keeps only date, file path, picture id and thumbnail,
                                // so no other field of the server record reaches the adapter.
                                if(homeAlbumInfo.getDateline().equals(key)){
                                    /*只取这几个值*/
                                    HomeAlbumInfo albumNewItem = new HomeAlbumInfo();
                                    albumNewItem.setDateline(homeAlbumInfo.getDateline());
                                    albumNewItem.setFilePath(homeAlbumInfo.getFilePath());
                                    albumNewItem.setPicid(homeAlbumInfo.getPicid());
                                    albumNewItem.setThumbPath(homeAlbumInfo.getThumbPath());
                                    listItem.add(albumNewItem);
                                }
                            }
                            /**
                             * 这边先判断一下是否存在 存在的话  加入过去就可以了
                             * 不存在  才做插值
                             */

                            int tem = -1;
                            // The scan does not stop at the first match, so tem ends on the last
                            // bean with this date. The header bean counts too: if today's date
                            // string equals a photo's dateline, those photos are appended behind
                            // its null slot.
                            for(int i = 0;i< list.size();i++){
                                if(list.get(i).getDatetime().equals(key)){
                                    tem = i;
                                }
                            }
                            // Example: page 2 brings photos with the same date as the last bean of
                            // page 1; they are appended to that bean instead of forming a second
                            // bean for the same day.
                            if(tem > -1){
                                list.get(tem).getList().addAll(listItem);
                            }else {
                                newBean.setDatetime(key);
                                newBean.setList(listItem);
                                list.add(newBean);
                            }
                        }

                        // On the owner's first page only, when the first two beans carry the same
                        // date, the header bean is dropped and the null slot moves to the front of
                        // the next bean. Example: [D:[null], D:[p1,p2]] becomes [D:[null,p1,p2]].
                        if(list.size() >=2 && mCurrentPage == 1 && mUid == UserConfigManage.getInstance().getUserId()
                            &&list.get(0).getDatetime().equals(list.get(1).getDatetime())){
                            /*删除第一个 添加带图片的也卡进去 因为这两个日期一样*/
                            list.remove(0);
                            List<HomeAlbumInfo> listItemDef = list.get(0).getList();
                            listItemDef.add(0,null);
                        }

                        // Load-more stays on only after a full page: 17 records leave it enabled,
                        // while 12 turn it off.
                        mLv.setPullLoadEnable(listSource.size() == PAGE_SIZE);
                    } else {
                        /**
                         * 没有数据的情况下
                         */
                        if(mCurrentPage == 1){
                            list.clear();
                            setInitDataMine();
                        }
                    }
                    boolean isShow = false;
                    /**
                     * 如果删除了就退出编辑状态
                     */
                    if(isdelete) {
                        mCurrentStatu = ALBUM_STATU_NOMAL;
                        isdelete = false;
                    }
                    /**
                     * 长度有两个才容许删除
                     * 1、日期有两个了
                     * 2、、或者第一个日期有两个图片了
                     */
                    if(list.size()>0){
                        if(list.get(0).getList().size()>1)
                            isShow = true;
                        if(list.size()>1)
                            isShow = true;
                    }
                    if(mUid == UserConfigManage.getInstance().getUserId() && isShow){
                        mRghitTv.setVisibility(View.VISIBLE);
                        if(mCurrentStatu == ALBUM_STATU_DELETE){
                            mRghitTv.setText("删除");
                        }
                        else {
                            mRghitTv.setText(getResources().getString(R.string.activity_album_choose));
                        }
                    }
                    else {
                        mRghitTv.setVisibility(View.GONE);
                    }
                    // The adapter gets the list and the current status together, which is how
                    // entering or leaving the delete state reaches the rows.
                    albumNewAdapter.initData(list,mCurrentStatu);
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_album_back:
                // In delete state the back view does not leave; it returns to normal and reloads,
                // so the adapter receives the normal status.
                if (mCurrentStatu == ALBUM_STATU_NOMAL) {
                    finish();
                } else {
                    mCurrentStatu = ALBUM_STATU_NOMAL;
                    mRghitTv.setText(getResources().getString(R.string.activity_album_choose));
                    initData();
                }
                break;
            case R.id.my_album_right:
                // Entering delete state clears the previous selection and reloads, because the
                // adapter only receives the new status with a load result.
                if (mCurrentStatu == ALBUM_STATU_NOMAL) {
                    mCurrentStatu = ALBUM_STATU_DELETE;
                    mRghitTv.setText("删除");
                    SelectCheck.clear();
                    initData();
                }
                else {
                    Set<Integer> deleteSet = SelectCheck.getmDelteIdSet();
                    if (deleteSet != null && !deleteSet.isEmpty()) {
                        Iterator<Integer> iterator = deleteSet.iterator();
                        String tem = "";
                        while (iterator.hasNext()){
                            int value = iterator.next();
                            // Builds a comma-separated id list and trims the trailing comma: ids 3
                            // and 7 give "3,7," and then "3,7"; the order follows the set's
                            // iterator.
                            tem = tem + value +",";
                        }
                        tem = tem.substring(0,tem.lastIndexOf(","));
                        final String finalTem = tem;
                        GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(AlbumNewActivity.this, GlobalTextConfirmDialogFragment.class);
                        // The prompt shows how many photos are selected, read from the same set
                        // when the dialog text is filled in.
                        newFragment.setOnCustomDialogText((views) -> {
                            TextView tv = (TextView) views.get("content");
                            tv.setText("是否删除选中的" + deleteSet.size() + "张照片");
                        });
                        newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                            @Override
                            public void confirm(String... args) {
                                /**
                                 * 在这edit里面获取正在删除的数量 然后在刷新data的时候 判断如果没有数据就还原为正常状态
                                 */
                                isdelete = true;
                                // isdelete is raised before the request, so the load that follows
                                // the result can leave delete state.
                                mMineModel.requestDeleteAlbumById(finalTem);
                            }
                            @Override
                            public void cancel(String... args) {

                            }
                        });
                    } else {
                        ToastUtil.showToast("请先选择需要删除的照片");
                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * Set when a delete is confirmed and cleared by the next searchData result, which then
     * switches the page back to normal state.
     */
    boolean isdelete = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from ImageGalleryActivity reloads the album; any other result is handed to
        // PhotoManage for the picking flow started in onGrant.
        if (requestCode == ImageGalleryActivity.REQUEST_CODE) {
            initData();
        }
        else
            PhotoManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    class MyMineModelResult extends MineModelResult {

        @Override
        public void requestAddAlbumPhotoResult(UploadImageResult result) {
            // The loading dialog is closed for every result, including null; only a success
            // reloads, and a null result ends without a message.
            GlobalLoadingDialogFragment.stopLoadingDialog();
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast("上传失败");
                } else {
                    initData();
                }
            }
        }

        @Override
        public void requestDeleteAlbumByIdResult(StatusResult result) {

            // On success the selection is cleared and the album reloaded, and since isdelete is
            // still set, that reload returns the page to normal state. A failure shows the
            // server's content and leaves the delete state as it is until the next load.
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    SelectCheck.clear();
                    initData();
                }
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back view: in delete state the key returns to normal instead of leaving, and
        // in both cases the event is reported as handled; other keys go to the base class.
        boolean right = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentStatu == ALBUM_STATU_NOMAL) {
                finish();
            } else {
                mCurrentStatu = ALBUM_STATU_NOMAL;
                mRghitTv.setText(getResources().getString(R.string.activity_album_choose));
                initData();
            }

        } else {
            right = super.onKeyDown(keyCode, event);
        }
        return right;
    }

    @Override
    public void AddPhoto() {
        checkPermission();
    }

    private void checkPermission() {
        // Request code 100 ties this request to onGrant and onFail below; PermissionGen picks one
        // of them once onRequestPermissionsResult forwards the system's answer.
        PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
    }

    @PermissionSuccess(requestCode = 100)
    public void onGrant() {
        // Runs only after both camera and storage permission are granted, and opens the
        // PhotoManage chooser.
        PhotoManage.getInstance().requestChooseBitmapFile(this, false);
    }

    @PermissionFail(requestCode = 100)
    public void onFail() {
        ToastUtil.showToast("未获得权限，请给予权限后再继续");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
