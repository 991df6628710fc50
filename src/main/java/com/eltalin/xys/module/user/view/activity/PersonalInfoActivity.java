/*
 * Shows and edits a user's profile and a short album preview. onCreate reads the "rating" and
 * "uid" extras and builds two network models, each with a callback class below, and initData asks
 * for the profile and the album list. The MineModel callbacks store replies in mUserInfo and
 * mAlbumList, then post a message to the weak-reference handler, which runs setUserInfo or
 * setLordAlbum to fill the views. Tapping a row opens another screen, shows a dialog, or starts
 * the avatar flow: permission request, PhotoManage pick and crop, upload through UserModel, then a
 * profile reload. Results from child screens arrive in onActivityResult, where a region choice is
 * saved and an age or nickname change triggers a reload.
 */
package com.eltalin.xys.module.user.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.entry.City;
import com.eltalin.xys.entry.Province;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.ImageGalleryActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.SexTrendDialogFragment;
import com.eltalin.xys.module.mall.view.activity.ChooseProvinceActivity;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.net.entry.AlbumListResult;
import com.eltalin.xys.net.entry.PersonInfoResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.MyCenterPhotoView;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import libcore.io.BitmapCache;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler: HAND_PERSONAL_INFO makes the handler call setUserInfo, and
     * HAND_GET_LORDALBUM_INFO makes it call setLordAlbum.
     */
    private static final int HAND_PERSONAL_INFO=1;//个人信息
    //相册
    private static final int HAND_GET_LORDALBUM_INFO=3;

    private BitmapCache mBitmapCache;
    /**
     * Level text from the caller's "rating" extra, shown unchanged by setUserInfo rather than
     * taken from the profile reply; null when the activity starts without extras.
     */
    private String mRating;
    /**
     * Album owner id from the "uid" extra; stays 0 without extras. Used for the album request and
     * when opening the album screen.
     */
    private int uid;
    private TextView mNickName;
    private TextView mAccount;
    private TextView mSignature;
    private TextView mSex;
    private TextView mAge;
    private TextView mConstellation;
    private TextView mSexualTend;
    private TextView mRegion;
    private TextView mRatings;
    private LinearLayout lord_photo;
    private  RoundedCornerImage mHeadPortaint;
    private TextView mNoSetting;
    private TextView mRegistAge;
    private MyCenterPhotoView lord_album;
    private UserModel mUserModel;

    private TextView nophotoTv;//无照片

    /**
     * Latest profile from a successful requestPersonInfoResult; null until then, so click handlers
     * either check it or fall back to defaults.
     */
    private PersonInfoResult.UserInfo mUserInfo;
    /**
     * Cropped avatar file, kept from the upload request until its reply, which deletes it on
     * success.
     */
    private  File mFile;

    /** 设置年龄 */
    public static final int REQUEST_AGE=16;

    private MineModel mineModel;//个人信息接口模型


    /**
     * Holds at most three album entries; cleared and refilled on each successful reply. The same
     * list is handed to the gallery when an image is tapped.
     */
    private ArrayList<AlbumList> mAlbumList = new ArrayList<>();//相册

    /**
     * The handler holds the activity only weakly, so queued messages do not keep it alive; network
     * callbacks post here instead of touching views themselves.
     */
    private WeakReferenceHandler<PersonalInfoActivity> mHandler = new MyWeakRefrenceHandler(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // The models receive their result callbacks at construction, so both must exist before
        // initData sends any request.
        mBitmapCache = BitmapCache.getInstance();
        mUserModel=new UserModel(new MyUserModelResult());
        mineModel=new MineModel(new MyMineModelResult());
        customCommonActionBar("编辑");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, mRating stays null and uid stays 0.
        if(bundle!=null){
            mRating = bundle.getString("rating");
            uid = bundle.getInt("uid");
        }

        // initView must run first because the replies to initData's requests fill the views found
        // there.
        initView();
        initData();
    }


    private void initView() {
        mNickName = (TextView) findViewById(R.id.personal_info_nickname);//昵称
        mAccount = (TextView) findViewById(R.id.personal_info_mobile);//账号
        mSignature = (TextView) findViewById(R.id.personal_info_endorse_content);//个性签名
        mSex = (TextView) findViewById(R.id.person_info_sex);//性别
        mAge = (TextView) findViewById(R.id.person_info_age);//年龄
        mConstellation = (TextView) findViewById(R.id.person_info_constellation);//星座
        mSexualTend = (TextView) findViewById(R.id.personal_info_sexual_tend_detail);//情感状态
        mRegion = (TextView) findViewById(R.id.personal_info_address_detail);//地址
        mRatings = (TextView) findViewById(R.id.personal_info_ratings);//等级
        mHeadPortaint = (RoundedCornerImage) findViewById(R.id.activity_personal_info_headportaint);//头像
        mNoSetting = (TextView) findViewById(R.id.personal_info_headportaint_no_setting);//未设置头像
        mRegistAge = (TextView) findViewById(R.id.person_info_registage);//注册时长
        nophotoTv = (TextView) findViewById(R.id.nophoto);//未设置照片
        lord_album = (MyCenterPhotoView) findViewById(R.id.lord_album);//个人相册
        lord_photo = (LinearLayout) findViewById(R.id.lord_photo);//个人相册


        //设置点击事件
        findViewById(R.id.personal_info_headportaint_area).setOnClickListener(this);//头像
        findViewById(R.id.personal_info_nickname_area).setOnClickListener(this);//昵称
        findViewById(R.id.personal_info_endorse).setOnClickListener(this);//个性签名
        findViewById(R.id.personal_info_age).setOnClickListener(this);//年龄
        findViewById(R.id.personal_info_sexual_tend).setOnClickListener(this);//情感取向
        findViewById(R.id.personal_info_address).setOnClickListener(this);//地区
        findViewById(R.id.personal_info_level).setOnClickListener(this);//等级
        findViewById(R.id.lord_personal_albume_area).setOnClickListener(this);//相册
        findViewById(R.id.secret_protection).setOnClickListener(this);//隐私保护
        findViewById(R.id.personal_info_account).setOnClickListener(this);//账号

        // Registers on the PhotoManage singleton. The cropped file arrives here, and the loading
        // dialog shown now is closed by requestSubmitHeadImageResult.
        PhotoManage.getInstance().setOnBitmapFileListener(new PhotoManage.BitmapFileListener() {
            @Override
            public void completedBitmapFile(File file, Bitmap bitmap) {//图片裁剪完成
                GlobalLoadingDialogFragment.startLoadingDialog(PersonalInfoActivity.this);
                mFile = file;
                mUserModel.requestSubmitHeadImage(file);
            }
        });
    }

    /**
     * Sends both requests on every call; the album request passes uid, 1 and 4. Called at start,
     * on restart, and after successful edits.
     */
    private void initData() {
        mineModel.requestPersonInfo();//请求个人信息
        mineModel.requestLordAlbumList(uid,1,4);//请求个人相册
    }

    /**
     * Reloads whenever the activity comes back into view, so edits made on the nickname, signature
     * or album screens show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    /**
     * Runs on the handler after a successful profile reply. The rating text is set even when
     * mUserInfo is null.
     */
    private void setUserInfo() {
        mRatings.setText(mRating);
        if(mUserInfo!=null){
            // An empty avatar URL hides the image and shows the "not set" label in its place.
            if (TextUtils.isEmpty(mUserInfo.getAvatar())){//头像为空
                mHeadPortaint.setVisibility(View.GONE);
                mNoSetting.setVisibility(View.VISIBLE);
            }else{
                mHeadPortaint.setVisibility(View.VISIBLE);
                mNoSetting.setVisibility(View.GONE);
                mBitmapCache.loadBitmaps(mHeadPortaint, mUserInfo.getAvatar());//设置头像
            }
            mNickName.setText(mUserInfo.getUsername());
            mAccount.setText(mUserInfo.getMobile());
            mSignature.setText(isEmpty(mUserInfo.getSuggest()) ? "暂无个性签名" : mUserInfo.getSuggest());
            mSignature.setTextColor(isEmpty(mUserInfo.getSuggest()) ?
                    getResources().getColor(R.color.yb_font_light) : getResources().getColor(R.color.yb_font_dark));
            // Gender 1 shows the male string; any other value, including 0, shows the female
            // string.
            mSex.setText(mUserInfo.getGender() == 1 ?
                    getResources().getString(R.string.activity_lord_personal_infomation_male)
                    : getResources().getString(R.string.activity_lord_personal_infomation_female));
            // A year value of 0 means no age is set and shows the unset string in the light
            // colour; for example 25 shows "25" in the dark colour.
            mAge.setText(mUserInfo.getNowYear() == 0 ? getResources().getString(R.string.activity_personal_info_unsetting) : String.valueOf(mUserInfo.getNowYear()));
            mAge.setTextColor(mUserInfo.getNowYear() == 0 ? getResources().getColor(R.color.yb_font_light) : getResources().getColor(R.color.yb_font_dark));
            // The constellation row is visible only when an age is set.
            if (mUserInfo.getNowYear() != 0) {
                mConstellation.setText(mUserInfo.getConstellation());
                mConstellation.setVisibility(View.VISIBLE);
            } else {
                mConstellation.setVisibility(View.GONE);
            }
            // Empty constellation text falls back to the unset string; visibility stays as decided
            // above from the age.
            mConstellation.setText(isEmpty(mUserInfo.getConstellation()) ?
                    getResources().getString(R.string.activity_personal_info_unsetting) : mUserInfo.getConstellation());
            mSexualTend.setText(isEmpty(mUserInfo.getAffectivestatus()) ? getResources().getString(R.string.activity_personal_info_unsetting) : mUserInfo.getAffectivestatus());
            mSexualTend.setTextColor(isEmpty(mUserInfo.getAffectivestatus()) ? getResources().getColor(R.color.yb_font_light) : getResources().getColor(R.color.yb_font_dark));
            mRegion.setText(isEmpty(mUserInfo.getReside()) ? getResources().getString(R.string.activity_personal_info_unsetting) : mUserInfo.getReside());
            // Registration age in days, e.g. 120 shows "120天".
            mRegistAge.setText(mUserInfo.getuAge() + "天");
        }
    }

    /**
     * 数据填充到 相册
     *
     */
    private void setLordAlbum() {
        // On a failed reply the handler still calls this, so whatever the list held before stays
        // shown.
        if (mAlbumList != null && !mAlbumList.isEmpty()) {

            nophotoTv.setVisibility(View.GONE);
            lord_photo.setVisibility(View.VISIBLE);

            // The tapped view's tag, cast to String, is passed to the gallery together with the
            // whole list and a false flag.
            lord_album.addImages(mAlbumList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageGalleryActivity.startActivity(PersonalInfoActivity.this,
                            mAlbumList, (String) v.getTag(), false);
                }
            });

        } else {
            nophotoTv.setVisibility(View.VISIBLE);
            lord_photo.setVisibility(View.GONE);
        }
    }


    /**
     * True for null, zero length, or whitespace only; for example "  " counts as empty, while " a
     * " does not.
     */
    private boolean isEmpty(String input) {
        return input == null || input.length() == 0 || input.trim() == null || input.trim()
                .length() == 0;
    }

    /**
     * Does nothing until the profile has loaded. Confirming the dialog sends its first string
     * through requestSetPersonInfo, and that reply's success triggers initData.
     */
    private void setSexualTend() {
        if (mUserInfo != null) {
            final String affectivestatus = mUserInfo.getAffectivestatus();
            // Gender comes from stored config as a string; "1" picks the first of the two labels
            // below.
            final String gender = UserConfigManage.getInstance().getUserGender();

            SexTrendDialogFragment newFragment = (SexTrendDialogFragment) BaseDialogFragment.showDialog(this, SexTrendDialogFragment.class);
            newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                public void confirm(String ... strings) {
                    String content = strings[0];
                    mineModel.requestSetPersonInfo(content);//修改用户信息
                }
                public void cancel(String ... strings) {

                }
            });
            newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                @Override
                public void customDialogText(HashMap<String, TextView> textViewMap) {
                    TextView gayText = textViewMap.get("gay");
                    TextView isomerismText = textViewMap.get("isomerism");
                    TextView bisexualText = textViewMap.get("bisexual");
                    // The labels are read before the first one is relabelled below, so the
                    // comparisons use the text as laid out.
                    String gay = gayText.getText().toString().trim();
                    String isomerism = isomerismText.getText().toString().trim();
                    String bisexual = bisexualText.getText().toString().trim();
                    // The stored status is trimmed; null or empty becomes "", which matches a
                    // label only if that label is also blank.
                    final String status = TextUtils.isEmpty(affectivestatus) ? "" : affectivestatus.trim();
                    if("1".equals(gender)){
                        gayText.setText(getResources().getString(R.string.dialog_gay));
                    }else {
                        gayText.setText(getResources().getString(R.string.dialog_lesbian));
                    }

                    // The option equal to the current status gets color_global_9 and the others
                    // color_global_2, which marks the current choice.
                    if(status.equals(gay)){
                        gayText.setTextColor(getResources().getColor(R.color.color_global_9));
                    }else{
                        gayText.setTextColor(getResources().getColor(R.color.color_global_2));
                    }

                    if(status.equals(isomerism)){
                        isomerismText.setTextColor(getResources().getColor(R.color.color_global_9));
                    }else{
                        isomerismText.setTextColor(getResources().getColor(R.color.color_global_2));
                    }

                    if(status.equals(bisexual)){
                        bisexualText.setTextColor(getResources().getColor(R.color.color_global_9));
                    }else{
                        bisexualText.setTextColor(getResources().getColor(R.color.color_global_2));
                    }
                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lord_personal_albume_area://进入相册模块
                // The album screen needs the gender, so this tap is ignored before the profile has
                // loaded.
                if (mUserInfo != null) {
                    AlbumNewActivity.startActivity(this,uid, mUserInfo.getGender());
                }
                break;
            case R.id.personal_info_headportaint_area://选择头像
                checkPermission();
                break;
            case R.id.personal_info_nickname_area:
                ModifyUsernameActivity.startActivity(this);//跳转修改昵称
                break;
            case R.id.personal_info_endorse:
                // Before the profile loads, an empty signature is passed; the false flag goes
                // along in both cases.
                PersonalSignatureActivity.startActivity(this,mUserInfo==null?
                        "":mUserInfo.getSuggest(),false);//跳转修改签名
                break;
            case R.id.personal_info_age:
                // Defaults used when no profile is loaded: 1990, month 1, day 1, and the Pisces
                // string resource.
                int nowYear = 1990;
                int nowMoth = 1;
                int nowDay = 1;
                String horoscope = getResources().getString(R.string.activity_register_pisces);
                if(mUserInfo!=null){
                    nowYear = mUserInfo.getNowYear();
                    nowMoth = mUserInfo.getBirthmonth();
                    nowDay = mUserInfo.getBirthday();
                    horoscope = mUserInfo.getConstellation();
                }
                // REQUEST_AGE is passed along; onActivityResult reloads the data when that code
                // returns RESULT_OK.
                SettingAgeActivity.startActivity(this,nowYear,nowMoth,nowDay,horoscope, REQUEST_AGE);//年龄修改
                break;
            case R.id.personal_info_sexual_tend:
                setSexualTend();//情感取向
                break;
            case R.id.personal_info_address:
                // The reply comes back under CHOOSE_PROVINCE or 3 in onActivityResult, where the
                // chosen province and city are saved.
                ChooseProvinceActivity.startActivity(this,2);//设置地区
                break;

            case R.id.personal_info_account:
                // The account row does not edit anything here. Its dialog asks the user to contact
                // service, and confirm opens the dialer with the number filled in; ACTION_DIAL
                // needs no call permission.
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) BaseDialogFragment.showDialog(this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        textViewMap.get("content").setText(getResources().getString(R.string.activity_personal_info_ask_service));
                        textViewMap.get("confirm").setText(getResources().getString(R.string.go_modify));
                        textViewMap.get("cancel").setText(getResources().getString(R.string.activity_charge_cancel));
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... strings) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "4000-0000-00");
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void cancel(String... strings) {
                    }
                });
                break;
            case R.id.personal_info_level://显示个人等级
                PersonalRatings.startActivity(this);
                break;
            case R.id.secret_protection://进行 隐私保护设置
                // Requires both a passing login check and a loaded profile, since the privacy
                // screen takes the gender.
                if(UserConfigManage.getInstance().confirmLoginStatu(this) &&
                       mUserInfo != null){
                    MyPrivacyProtectActivity.startActivity(this,mUserInfo.getGender());
                }
                break;
        }
    }


        /**
         * Request code 100 links this request to onGrant and onFail through their annotations.
         */
        private void checkPermission() {
                PermissionGen.with(this)
                              .addRequestCode(100)
                              .permissions(Manifest.permission.CAMERA,
                                      Manifest.permission.READ_EXTERNAL_STORAGE,
                                      Manifest.permission.WRITE_EXTERNAL_STORAGE)
                              .request();
        }




    /**
     * PermissionGen calls this once the requested permissions are granted; it opens the picker,
     * and the cropped image later reaches the listener set in initView.
     */
    @PermissionSuccess(requestCode = 100)
        public void onGrant() {
                PhotoManage.getInstance().requestChooseBitmapFile(this,true);//选择头像
        }


        /**
         * Any denied permission for code 100 ends here, and the avatar flow stops.
         */
        @PermissionFail(requestCode = 100)
        public void onFail() {
                ToastUtil.showToast("未获得权限，请给予权限后再继续");
        }



    /**
     * Forwards every permission reply to PermissionGen, which dispatches to the annotated methods;
     * without it neither onGrant nor onFail would run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }


    /**
     * 相机 头像
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to PhotoManage first so its pick and crop steps can continue, whatever
        // the request code.
        PhotoManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
        switch (requestCode) {
            case ChooseProvinceActivity.CHOOSE_PROVINCE:
            case 3:
                // Both province and city must be present; the update then sends their region
                // names, and its success reloads the screen.
                if (resultCode == RESULT_OK && data != null) {
                    Province p = (Province) data.getSerializableExtra("province");
                    City c = (City) data.getSerializableExtra("city");
                    if (p != null && c != null) {
                        mineModel.requestSetPersonInfo(p.getRegionName(),c.getRegionName());
                    }
                }
                break;
            case 9://修改昵称后返回
            case REQUEST_AGE:
                // Only RESULT_OK reloads; a cancelled child screen leaves the shown data as it
                // was.
                if (resultCode == RESULT_OK) {
                    initData();
                }
                break;
        }
    }



    /**
     * Entry point for other screens; the two extras are read back in onCreate.
     */
    public static void startActivity(Context context, String rating, int uid) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra("rating", rating);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    private static class MyWeakRefrenceHandler extends WeakReferenceHandler<PersonalInfoActivity> {

        public MyWeakRefrenceHandler(PersonalInfoActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(PersonalInfoActivity ref, Message msg) {
            // Other message codes are ignored.
            switch (msg.what){
                case HAND_PERSONAL_INFO:
                        ref.setUserInfo();//设置用户信息
                    break;
                case HAND_GET_LORDALBUM_INFO://填充数据到相册

                    ref.setLordAlbum();
                    break;
            }
        }
    }

    /**
     * 个人信息接口信息
     */
    private class MyMineModelResult extends MineModelResult{
        @Override
        public void requestPersonInfoResult(PersonInfoResult result) {
            super.requestPersonInfoResult(result);
            if(result!=null){
                // Status 1 means success; anything else shows the server's content text. A null
                // result is ignored without a message.
                if(result.getStatus()!=1){//失败
                    ToastUtil.showToast(result.getContent());
                }else{
                    mUserInfo = result.getUserInfo();
                    // Stores the avatar URL in UserConfigManage so other screens can read it.
                    UserConfigManage.getInstance().setUserHeadUrl(mUserInfo.getAvatar());
                    mHandler.sendEmptyMessage(HAND_PERSONAL_INFO);
                }
            }
        }

        @Override
        public void requestSetPersonInfoResult(StatusResult result) {
            if(result!=null){
                if(result.getStatus()!=1){//失败
                    ToastUtil.showToast(result.getContent());
                }else{
                    // On success, reloads profile and album so the changed value appears.
                    initData();//重新拉去数据
                }
            }
        }

        @Override
        public void requestMineAlbumListResult(AlbumListResult result) {
            super.requestMineAlbumListResult(result);
            if(result!=null){
                if(result.getStatus()!=1){//失败
                    // Failure still posts, so setLordAlbum runs with the unchanged list and shows
                    // either the old photos or the empty label.
                    mHandler.sendEmptyMessage(HAND_GET_LORDALBUM_INFO);
                }else{
                    List<AlbumList> albumLists = result.getHomeAlbumInfo();
                    List<AlbumList> albumList = new ArrayList<>();
                    // Keeps only the first three entries; a reply with four items shows three, and
                    // one with two shows both.
                    for (int i = 0; i < albumLists.size(); i++) {
                        if (i < 3) {
                            albumList.add(albumLists.get(i));
                        }
                    }
                    mAlbumList.clear();
                    mAlbumList.addAll(albumList);
                    mHandler.sendEmptyMessage(HAND_GET_LORDALBUM_INFO);
                }
            }
        }
    }


    /**
     * 修改头像接口模型
     */
    private class MyUserModelResult extends UserModelResult{
        @Override
        public void requestSubmitHeadImageResult(UploadImageResult result) {
            // The loading dialog is stopped first so it also closes on failure or a null result.
            GlobalLoadingDialogFragment.stopLoadingDialog();
            if (result != null) {
                if(result.getStatus()!=1){
                    ToastUtil.showToast(result.getContent());
                }else{
                    ToastUtil.showToast(result.getContent());
                    // The local cropped file is deleted only after a successful upload.
                    mFile.delete();
                    // Refetching the profile will later set the stored head URL again from the
                    // profile's avatar.
                    mineModel.requestPersonInfo();
                    if(mUserInfo!=null){
                        PersonInfoResult.UserInfo.Badge badge = mUserInfo.getBadge();
                        if(badge!=null){
                            int isGoodseiyuu = badge.getIsGoodseiyuu();
                            // Reads the badge from the profile held before the refetch. When the
                            // flag is not 1, the stored head URL is set at once from the upload
                            // reply's file path; with flag 1, or without a profile or badge, it
                            // waits for the refetch.
                            if (isGoodseiyuu != 1) {
                                UserConfigManage.getInstance().setUserHeadUrl(result.getFilepath());
                            }
                        }
                    }
                }
            }
        }
    }


}
