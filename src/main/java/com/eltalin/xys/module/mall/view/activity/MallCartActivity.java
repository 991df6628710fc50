/*
 * Shows the shopping cart and keeps its total price in step with the goods the user selects. On
 * every start it asks MallModel for the cart list and copies the goods into mCartGoods, the same
 * list the adapter displays. Network replies arrive in MyMallModelResult, which does not update
 * the cart views itself; it posts a message code, and MyWeakReferenceHandler then updates the
 * list, the empty state and the total. Item actions from the adapter (remove after confirmation,
 * edit, count change) become MallModel requests. Checkout passes the comma-joined item ids of the
 * selected goods to OrderConfirmActivity.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MallCartAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.CartListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.util.ToastUtil;
import com.tencent.open.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallCartActivity extends BaseActivity {
    private MallCartAdapter mCartAdapter;
    private View mCartEmptyBg;
    private TextView mTotalPrice;
    private CheckBox mAllChecked;
    private View mAccountBottom;
    private ListView mCartListView;
    private TextView mAdvertiseText;
    private String mMallCartTitle;
    private String mMallCartRemove;
    private String mMallCartUnChoose;
    private CartListResult.Advertise mAdvertise;
    /**
     * True only while the adapter's isAllSelected callback sets the select-all box, so that the
     * box's change listener skips pushing the state back onto every item.
     */
    private boolean mSingleStatus;
    // 等待删除确认结果的商品
    private CartListResult.CartGoods tempGood;
    /**
     * MallCartAdapter is built over this very list, so clearing, adding or removing here and then
     * calling notifyDataSetChanged changes what is shown.
     */
    private List<CartListResult.CartGoods> mCartGoods = new ArrayList<>();
    /**
     * Replies to every request made from this screen come back to MyMallModelResult.
     */
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<MallCartActivity> mHandler = new MyWeakReferenceHandler(this);

    /**
     * Message codes for mHandler; each one names the view update to run after a successful reply.
     */
    private static final int HAND_CART_LIST = 1;
    private static final int HAND_CART_DELETE = 2;
    private static final int HAND_CART_EDIT = 3;
    /**
     * Public, unlike the other codes; the handler answers it by opening order confirmation for the
     * goods selected at that moment.
     */
    public static final int HAND_START_ORDER_ACTIVITY = 5;

    private static final int TURN_TO_TYPE_GOODS_DETAIL = 0;//跳转商品详情
    private static final int TURN_TO_TYPE_GOODS_LIST = 1;//跳转商品列表
    private static final int TURN_TO_TYPE_LINKS = 2;//跳转H5链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_cart);
        mMallCartTitle = getResources().getString(R.string.activity_mall_cart);
        customCommonActionBar(mMallCartTitle);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the total and the select-all box are reset before
        // the list is fetched again. If the box was checked, unchecking it fires its listener,
        // which clears every item's selection through the adapter and recomputes the total.
        mTotalPrice.setText("¥0.0");
        mAllChecked.setChecked(false);
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mMallCartRemove = getResources().getString(R.string.activity_mall_cart_remove);
        mMallCartUnChoose = getResources().getString(R.string.activity_mall_cart_unchoose);

        findViewById(R.id.mall_cart_empty_turnto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts JUMP_MALL on the EventBus for its subscriber to handle, then closes the
                // cart.
                Message msg = Message.obtain();
                msg.what = MessageConst.JUMP_MALL;
                EventBus.getDefault().post(msg);
                finish();
            }
        });
        mCartEmptyBg = findViewById(R.id.mall_cart_empty_message);
        mAccountBottom = findViewById(R.id.cart_confirm_layout);

        findViewById(R.id.cart_inset_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdvertise stays null until a successful cart list reply arrives, so taps before
                // that do nothing.
                if (mAdvertise != null) {
                    turnToOtherPage(mAdvertise.getLinkType(), mAdvertise.getLink());
                }
            }
        });
        mAdvertiseText = (TextView) findViewById(R.id.mall_cart_advertise_text);
        mTotalPrice = (TextView) findViewById(R.id.cart_total_price);
        mCartListView = (ListView) findViewById(R.id.cart_listview);
        mCartAdapter = new MallCartAdapter(this, mCartGoods);
        mCartAdapter.setCartListener(new MallCartAdapter.MallCartListener() {
            @Override
            public void removeGood(final CartListResult.CartGoods good) {
                // Deletion waits for the user: only the confirm button sends the delete request,
                // and cancel does nothing.
                GlobalTextConfirmDialogFragment newFragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment.showDialog(MallCartActivity.this, GlobalTextConfirmDialogFragment.class);
                newFragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
                    @Override
                    public void customDialogText(HashMap<String, TextView> textViewMap) {
                        TextView contentView = textViewMap.get("content");
                        contentView.setText(mMallCartRemove);
                    }
                });
                newFragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
                    @Override
                    public void confirm(String... strings) {
                        // Remembered so the HAND_CART_DELETE handler knows which entry to drop;
                        // the local list changes only after the server reports success.
                        tempGood = good;
                        mMallModel.requestMallCartOperateDel(good.getItemId());
                    }

                    @Override
                    public void cancel(String... strings) {

                    }
                });
            }

            @Override
            public void editGood(CartListResult.CartGoods good) {
                mMallModel.requestMallCartOperateEdit(good.getNum(), good.getItemId());
            }

            @Override
            public void isAllSelected(boolean isSelected) {
                // Setting the box fires its change listener; the flag makes that listener skip, so
                // the per-item states the adapter already holds are not overwritten by the
                // combined value.
                mSingleStatus = true;
                mAllChecked.setChecked(isSelected);
                mSingleStatus = false;
            }

            @Override
            public void calculateSelectedPrice() {
                float totalPrice = calculateTotalPrice();
                // %.2f shows the float with two decimals, e.g. 28.0 becomes "¥28.00".
                mTotalPrice.setText("¥" + String.format("%.2f", totalPrice));
            }

            @Override
            public void updateGoodCount(int count, int itemId) {
                mMallModel.requestMallCartOperateEdit(count, itemId);
            }
        });
        mCartListView.setAdapter(mCartAdapter);
        mAllChecked = (CheckBox) findViewById(R.id.cart_all_checked);
        mAllChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Acts on user toggles and on onStart's reset, not on adapter-driven updates. It
                // pushes the new state to every item through the adapter and recalculates the
                // total.
                if (!mSingleStatus) {
                    mAllChecked.setChecked(isChecked);
                    mCartAdapter.setCheckBoxStatus(isChecked);
                    float totalPrice = calculateTotalPrice();
                    mTotalPrice.setText("¥" + String.format("%.2f", totalPrice));
                }
            }
        });

        findViewById(R.id.cart_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected only a toast appears; otherwise the selected items' ids go
                // to OrderConfirmActivity as one comma-separated string.
                if (isSelected()) {
                    OrderConfirmActivity.startActivity(MallCartActivity.this, getCartItemId(getSelectedGoods()), true);
                } else {
                    ToastUtil.showToast(mMallCartUnChoose);
                }
            }
        });

    }

    /**
     * Joins item ids in list order with a comma only between entries: ids 3, 7 and 9 give "3,7,9",
     * and an empty list gives an empty string.
     */
    private String getCartItemId(List<CartListResult.CartGoods> goodsList) {
        StringBuilder itemAppend = new StringBuilder();
        boolean needComma = false;
        for (int i = 0; i < goodsList.size(); i++) {
            if (needComma) {
                itemAppend.append(",");
            }
            CartListResult.CartGoods good = goodsList.get(i);
            itemAppend.append(good.getItemId());
            needComma = true;
        }
        return itemAppend.toString();
    }

    /**
     * 跳转到其他页面
     *
     * @param type  跳转类型,0商品详情，1商品列表，2H5链接
     * @param param 跳转的参数
     */
    private void turnToOtherPage(int type, String param) {
        // A null link does nothing. Types 0 and 1 need an all-numeric link, parsed to an int id,
        // or nothing happens; type 2 passes the link unchanged to the web page; any other type is
        // ignored.
        if (param != null) {
            switch (type) {
                case TURN_TO_TYPE_GOODS_DETAIL:
                    if (Util.isNumeric(param)) {
                        int goodsId = Integer.parseInt(param);
                        MallDetailsActivity.startActivity(this, goodsId);
                    }
                    break;
                case TURN_TO_TYPE_GOODS_LIST:
                    if (Util.isNumeric(param)) {
                        int categoryId = Integer.parseInt(param);
                        GoodsCategoryListActivity.startActivity(this, categoryId);
                    }
                    break;
                case TURN_TO_TYPE_LINKS:
                    BaseWebActivity.startActivity(this, param);
                    break;
            }
        }
    }

    /**
     * Shows either the bottom checkout bar or the empty-cart message, never both, depending on
     * whether mCartGoods has entries. The ad text is set only when an ad came with the list.
     */
    private void updateAdvertiseView() {
        if (mCartGoods.isEmpty()) {
            mAccountBottom.setVisibility(View.GONE);
            mCartEmptyBg.setVisibility(View.VISIBLE);
        } else {
            mAccountBottom.setVisibility(View.VISIBLE);
            mCartEmptyBg.setVisibility(View.GONE);
        }
        if (mAdvertise != null) {
            mAdvertiseText.setText(mAdvertise.getContent());
        }
    }

    private void initData() {
        mMallModel.requestMallCartList();
    }

    /**
     * 计算总的价格
     */
    private float calculateTotalPrice() {
        // Sums price times quantity over selected, non-null goods only. For example, 12.5×2
        // selected plus 3.0×1 selected plus 8.0×1 unselected gives 28.0. Rounding happens only
        // when the value is formatted for display.
        float totalPrice = 0;
        for (int i = 0; i < mCartGoods.size(); i++) {
            CartListResult.CartGoods good = mCartGoods.get(i);
            if (good != null && good.isSelected()) {
                totalPrice += good.getPrice() * good.getNum();
            }
        }
        return totalPrice;
    }

    /**
     * Keeps list order and skips null entries, in the same way that calculateTotalPrice does.
     */
    private List<CartListResult.CartGoods> getSelectedGoods() {
        List<CartListResult.CartGoods> goods = new ArrayList<>();
        for (int i = 0; i < mCartGoods.size(); i++) {
            CartListResult.CartGoods good = mCartGoods.get(i);
            if (good != null && good.isSelected()) {
                goods.add(good);
            }
        }
        return goods;
    }

    /**
     * 判断是否选中商品
     */
    private boolean isSelected() {
        // Stops at the first selected, non-null good; an empty cart gives false.
        boolean selected = false;
        for (int i = 0; i < mCartGoods.size(); i++) {
            CartListResult.CartGoods good = mCartGoods.get(i);
            if (good != null && good.isSelected()) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MallCartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 with RESULT_OK closes the cart as well; other codes and results are
        // ignored.
        switch (requestCode) {
            case 8:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Each callback treats status 1 as success, shows the server's content as a toast on any other
     * status, and ignores a null result.
     */
    private class MyMallModelResult extends MallModelResult {
        @Override
        public void requestMallCartListResult(CartListResult result) {
            super.requestMallCartListResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<CartListResult.CartGoods> cartGoods = result.getData();
                    // A successful reply with null data leaves the current list and ad unchanged.
                    // Otherwise the list is replaced in place, so the adapter keeps the same
                    // backing list.
                    if (cartGoods != null) {
                        mCartGoods.clear();
                        mCartGoods.addAll(cartGoods);
                        mAdvertise = result.getAds();
                        mHandler.sendEmptyMessage(HAND_CART_LIST);
                    }
                }
            }
        }


        @Override
        public void requestMallCartOperateEditResult(StatusResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Only the total is recomputed; the goods list is not reloaded, so the total
                    // relies on the quantities already held in mCartGoods.
                    mHandler.sendEmptyMessage(HAND_CART_EDIT);
                }
            }
        }

        @Override
        public void requestMallCartOperateDelResult(StatusResult result) {
            super.requestMallCartOperateDelResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    mHandler.sendEmptyMessage(HAND_CART_DELETE);
                }
            }
        }
    }

    /**
     * Runs the view updates named by the message codes, getting the activity passed in as ref.
     */
    private static class MyWeakReferenceHandler extends WeakReferenceHandler<MallCartActivity> {
        public MyWeakReferenceHandler(MallCartActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(MallCartActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_CART_LIST:
                    ref.updateAdvertiseView();
                    ref.mCartAdapter.notifyDataSetChanged();
                    break;
                case HAND_CART_DELETE:
                    // Drops the confirmed item locally instead of reloading the cart. It then
                    // recomputes the total and shows the empty message once nothing is left.
                    if (ref.tempGood != null) {
                        ref.mCartGoods.remove(ref.tempGood);
                        float totalPrice = ref.calculateTotalPrice();
                        ref.mTotalPrice.setText("¥" + String.format("%.2f", totalPrice));
                        if (ref.mCartGoods.isEmpty()) {
                            ref.mCartEmptyBg.setVisibility(View.VISIBLE);
                        }
                    }

                    // Hides the checkout bar when the last item is gone, then lets the adapter
                    // re-check the select-all state for the remaining items.
                    if (ref.mCartGoods.size() == 0) {
                        ref.mAccountBottom.setVisibility(View.GONE);
                    }
                    ref.mCartAdapter.checkIsAllSelected();
                    ref.mCartAdapter.notifyDataSetChanged();
                    break;
                case HAND_CART_EDIT:
                    float totalPrice = ref.calculateTotalPrice();
                    ref.mTotalPrice.setText("¥" + String.format("%.2f", totalPrice));
                    break;
                case HAND_START_ORDER_ACTIVITY:
                    // Opens the same screen as the submit button, but without the check for an
                    // empty selection.
                    OrderConfirmActivity.startActivity(ref, ref.getCartItemId(ref.getSelectedGoods()), true);
                    break;
            }
        }
    }

}
