/*
 * Shows a list of preset gift counts in a small dialog pinned to the bottom-right of the window,
 * and reports the user's pick through OnGiftSelectListener. onCreate reads the unit price and the
 * options from the arguments bundle, so "giftWorth" and "giftList" must be set before the fragment
 * is created. When a count is tapped, its total cost is checked against the balance from
 * UserConfigManage. A count that costs too much shows a toast and closes the dialog; otherwise the
 * count goes to the listener. Taps on the list or on the other-number view do nothing while no
 * listener is set.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.GiftNumSelectAdapter;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GiftNumSelectDialogFragment extends BaseDialogFragment{

    private ListView mListView;
    private GiftNumSelectAdapter mAdapter;

    /**
     * Backs the adapter. The position passed to a click indexes straight into this list, so it
     * must keep the adapter's order.
     */
    private List<GiftListResult.Gift.GiftInfo> mGiftInfoList = new ArrayList<GiftListResult.Gift.GiftInfo>();
    /**
     * 礼物单价，用于用户余额的判断
     */
    private int mGiftWorth;

    private OnGiftSelectListener mOnGiftSelectListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        Bundle bundle = getArguments();
        mGiftWorth=bundle.getInt("giftWorth");
        // getArguments() is used without a null check. The cast assumes the serialized "giftList"
        // value is a collection of GiftInfo.
        mGiftInfoList.addAll((Collection<? extends GiftListResult.Gift.GiftInfo>) bundle.getSerializable("giftList"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_gift_num, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.dialog_gift_listview);

        mAdapter = new GiftNumSelectAdapter(getActivity(), mGiftInfoList);
        mListView.setAdapter(mAdapter);
        //礼物数目选择监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftListResult.Gift.GiftInfo giftInfo=mGiftInfoList.get(position);
                if(mOnGiftSelectListener!=null){
                    //计算出选择赠送礼物数目所需金额与当前用户金额，判断能否满足，若不能，则提示并取消弹窗
                    int remainUmoney= UserConfigManage.getInstance().getRemainUmoney();
                    // With mGiftWorth 10 and a count of 99 the cost is 990. A balance of 500 takes
                    // the toast branch and the listener is never called. A balance of 990 or more
                    // passes 99 to selectSpecified.
                    if(mGiftWorth*giftInfo.getNum()>remainUmoney){
                        ToastUtil.showToast("选择赠送数量过大");
                        dismiss();
                    }else{
                        mOnGiftSelectListener.selectSpecified(giftInfo.getNum());
                    }

                }
            }
        });
        //其他数量选择监听
        view.findViewById(R.id.gift_other_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnGiftSelectListener!=null){
                    mOnGiftSelectListener.selectOther();
                }
            }
        });
        // Relies on the dialog existing by the time onCreateView runs. Bottom-right gravity makes
        // y and x pixel offsets from the bottom and right edges, read from dimension resources.
        Dialog dialog=getDialog();
        WindowManager.LayoutParams wmlp=dialog.getWindow().getAttributes();
        wmlp.gravity= Gravity.BOTTOM|Gravity.RIGHT;
        wmlp.y=getResources().getDimensionPixelSize(R.dimen.dimen_global_96);
        wmlp.x=getResources().getDimensionPixelSize(R.dimen.dimen_global_24);
        dialog.getWindow().setAttributes(wmlp);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setOnGiftSelectListener(OnGiftSelectListener onGiftSelectListener){
        this.mOnGiftSelectListener=onGiftSelectListener;
    }

    /**
     * selectSpecified receives a preset count whose cost the balance covers. selectOther only
     * signals a tap on the other-number view.
     */
    public interface OnGiftSelectListener{
        public void selectSpecified(int giftNum);
        public void selectOther();

    }
}
