/*
 * Shows the user's badge screen: a header with avatar, rich and charm values plus a link to
 * BillManagerActivity, and a list of badges grouped under two section-title rows. onCreate builds
 * the views, then asks MineModel for the badge list. MyMineModelResult keeps a successful result
 * in mBadgeResult and posts HAND_BADGE, whose handler calls setBadgeContent to fill the header and
 * rebuild mSexList. Toggling a row's checkbox calls selectCheckBox, which sends an
 * xys_user_achieve request and, on success, reloads the whole list through initData. mSexList is
 * shared with BadgeAdapter by reference, so it is refilled in place and the adapter notified.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BadgeAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.BadgeResult;
import com.eltalin.xys.net.entry.MyBillDataResponse;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.RoundedCornerImage;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;
import libcore.io.RequestParam;

public class BadgeActivity extends BaseActivity implements BadgeAdapter.OnSelectCheckBox{

    private ListView mListView;
    private RoundedCornerImage mMyAvatar;// 用户头像
    private TextView mRichVal;// 土豪值
    private TextView mCharmingVal;// 魅力值
    private BadgeResult mBadgeResult;

    private static final int HAND_BADGE = 1;

    /**
     * Built at construction with the inner result class, so its callbacks can write mBadgeResult
     * and reach mHandler.
     */
    private MineModel mMineModel = new MineModel(new MyMineModelResult());
    private WeakReferenceHandler<BadgeActivity> mHandler = new MyWeakReferenceHandler(this);
    /**
     * The same instance is handed to BadgeAdapter in initView; setBadgeContent only clears and
     * refills it and never reassigns it, or the adapter would keep showing the old rows.
     */
    private List<BadgeResult.BadgeData.Sex> mSexList = new ArrayList<>();
    private BadgeAdapter mBadgeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        String title = getResources().getString(R.string.activity_badge_title);
        customCommonActionBar(title);
        initView();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.badge_listview);
        // Inflated without a parent and added as a list header, so the avatar, values and bill
        // link scroll with the badge rows.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_badge_header, null);
        mListView.addHeaderView(header);

        mBadgeAdapter = new BadgeAdapter(this, mSexList);
        mListView.setAdapter(mBadgeAdapter);
        mBadgeAdapter.setOnSelectCheckBox(this);
        // The bill row opens BillManagerActivity.
        header.findViewById(R.id.bill_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BadgeActivity.this,BillManagerActivity.class));
            }
        });
        mRichVal = (TextView) header.findViewById(R.id.my_rich_value);
        mCharmingVal = (TextView) header.findViewById(R.id.my_charming_value);
        mMyAvatar = (RoundedCornerImage) header.findViewById(R.id.my_avatar);
    }

    private void initData() {
        // Only starts the request; the rows appear later, when the callback posts HAND_BADGE.
        mMineModel.requestBadgeList();
    }

    /**
     * Replaces the rows of mSexList with those of the result, so a reload shows each badge once.
     */
    private void setBadgeContent(){
        // With no stored result, nothing is drawn and the list keeps its current rows.
        if(null != mBadgeResult){
            BitmapCache.getInstance().loadBitmaps(mMyAvatar, mBadgeResult.getAvatar());
            String tuHao = "土豪值"+ DimenUtil.getShowByNumberWeight(mBadgeResult.getTuhao(), 1000);
            mRichVal.setText(tuHao);
            String richVal = mRichVal.getText().toString();
            String charmingVal = "魅力值"+DimenUtil.getShowByNumberWeight(mBadgeResult.getCharm(), 1000);
            mCharmingVal.setText(charmingVal);


            BadgeResult.BadgeData badges = mBadgeResult.getData();
            // Cleared before the null check on badges, so a result without data empties the list
            // rather than leaving stale rows.
            mSexList.clear();
            if(null != badges){
                    List<BadgeResult.BadgeData.Sex> femaleList = badges.getFemale();
                    if(null != femaleList){
                        // A title row built with an empty second field goes before the female
                        // entries; for example 2 female and 3 male entries give 7 rows: title, 2
                        // entries, title, 3 entries.
                        BadgeResult.BadgeData.Sex sexTitle = new BadgeResult.BadgeData.Sex(getResources().getString(R.string.activity_badge_voicer),"");
                        mSexList.add(sexTitle);
                        mSexList.addAll(femaleList);
                    }

                    List<BadgeResult.BadgeData.Sex> maleList = badges.getMale();
                    if(null != maleList){
                        BadgeResult.BadgeData.Sex sexTitle = new BadgeResult.BadgeData.Sex(getResources().getString(R.string.activity_badge_public),"");
                        mSexList.add(sexTitle);
                        mSexList.addAll(maleList);
                    }
            }
            mBadgeAdapter.notifyDataSetChanged();

        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BadgeActivity.class);
        context.startActivity(intent);
    }



    /**
     * Static nested class, so it holds the activity only through the reference passed to
     * WeakReferenceHandler and not as an implicit outer instance.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<BadgeActivity>{

        public MyWeakReferenceHandler(BadgeActivity reference) {
            super(reference);
        }

        @Override
        protected void handleMessage(BadgeActivity reference, Message msg) {
            // Only HAND_BADGE is handled; any other message code is ignored.
            switch (msg.what) {
                case HAND_BADGE:
                    reference.setBadgeContent();
                    break;
            }
        }
    }

    class MyMineModelResult extends MineModelResult {

        @Override
        public void requestBadgeListResult(BadgeResult result) {
            // A null result is dropped silently; status 1 means success and any other status shows
            // the server's content as a toast.
            if(null != result){
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mBadgeResult = result;
                    // The result is stored first and the screen is drawn from mHandler, not inside
                    // this callback.
                    mHandler.sendEmptyMessage(HAND_BADGE);
                }
            }
        }
    }

    @Override
    public void selectCheckBox(String  is_goodseiyuu,int status) {

        RequestParam params = new RequestParam(RequestParam.URLType.cvUrl).setParams("action", "xys_user_achieve").setParams("status",status).
                setParams("field", is_goodseiyuu).setParams("type", "1");
        HttpManage.getInstance().volleyRequestGsonResult(params, MyBillDataResponse.class, new HttpManage.RequestResultListener() {
            @Override
            public void result(Object object) {
                // The response is parsed as MyBillDataResponse; only its status and content are
                // read.
                MyBillDataResponse result = (MyBillDataResponse)object;
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());

                } else {
                    initData();
                }
            }
        });
    }
}
