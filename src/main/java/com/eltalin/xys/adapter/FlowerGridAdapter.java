/*
 * Drives a gift panel. It fills a paged gift grid first from a JSON gift list cached in
 * UserConfigManage, then replaces that list with a fresh one from the network, and keeps the
 * displayed U-coin balance up to date. The user marks one gift in the grid through its choosed
 * flag, then picks or types a count, and the send button passes that gift with its count to an
 * OnGiftSendListener. mFlowers holds the same gift objects that were given to the pager, and every
 * click handler reads the choosed flag from them. View refreshes are queued as mHandler messages
 * rather than done inline.
 */
package com.eltalin.xys.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eltalin.xys.R;
import com.eltalin.xys.adapter.gift.GridViewPager;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.GiftNumSelectDialogFragment;
import com.eltalin.xys.module.user.view.activity.UmoneyChargeActivity;
import com.eltalin.xys.net.MsgModel;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.net.result.MsgModelResult;
import com.eltalin.xys.util.FileUtil;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowerGridAdapter implements View.OnClickListener
{
	/**
	 * Message codes for mHandler: 1 refreshes the pager and the balance label, 2 refreshes only
	 * the pager.
	 */
	private static final int HAND_SEND_GIFT_COMPLETED = 1;
	private static final int HAND_SEND_CHARMING = 2;
	//每页显示的数量
	private static final int PAGE_SIZE = 8;

	private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);
	private Activity mContext;
	private TextView mUmoneyTextView;
	private Button mSendButton;
	private TextView mInputNum;
	private OnGiftSendListener mSendListener;
	/**
	 * Gifts scanned by the click handlers; the whole list is replaced when the network returns a
	 * non-empty gift list.
	 */
	private List<GiftListResult.Gift> mFlowers = new ArrayList<>();
	/**
	 * Image file paths collected from the gift directory and passed to the pager together with
	 * every gift list.
	 */
	private List<String> mGiftImagePaths = new ArrayList<>();
	private GridViewPager mGiftViewPager;
	private View mGiftTitle;
	private View mGiftSelect;

	/**
	 * Wires the footer controls to this listener, shows the cached gift list and balance at once,
	 * then starts a network refresh; parentView must contain every id looked up here, or the casts
	 * and listener calls fail on a missing view.
	 */
	public FlowerGridAdapter(Activity context, View parentView)
	{
		mContext = context;
		mUmoneyTextView = (TextView) parentView.findViewById(R.id.gift_footer_umoney);
		mSendButton = (Button) parentView.findViewById(R.id.gift_footer_send);
		mInputNum = (TextView) parentView.findViewById(R.id.send_input_num);
		parentView.findViewById(R.id.chat_select_num).setOnClickListener(this);
		parentView.findViewById(R.id.gift_footer_recharge).setOnClickListener(this);
		mSendButton.setOnClickListener(this);
		mGiftViewPager = (GridViewPager) parentView.findViewById(R.id.flow_pager);
		mGiftTitle = parentView.findViewById(R.id.gift_title);
		mGiftSelect = parentView.findViewById(R.id.gift_select);
		String giftInfo = UserConfigManage.getInstance().getGiftIno();
		// Parses the cached JSON into gifts; a null or empty result leaves the pager uninitialized
		// until the network list arrives.
		Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
		List<GiftListResult.Gift> giftList = gson.fromJson(giftInfo, new TypeToken<List<GiftListResult.Gift>>()
		{
		}.getType());
		// Re-stores the cached balance and queues a refresh message; the label is also set
		// directly below, so it is correct before the handler runs.
		changeRemainUmoneyNum(UserConfigManage.getInstance().getRemainUmoney());
		String giftDir = UserConfigManage.getInstance().getGiftPath();
		// Without a stored gift directory the image path list stays empty.
		if(giftDir != null)
			FileUtil.getFilePathList(mGiftImagePaths, new File(giftDir));
		if(giftList != null && giftList.size() > 0)
		{
			mGiftViewPager.setPageSize(PAGE_SIZE);
			mGiftViewPager.init(giftList, mGiftImagePaths);
			mFlowers.addAll(giftList);
		}
		mUmoneyTextView.setText(String.valueOf(UserConfigManage.getInstance().getRemainUmoney()));
		requestFlower();
	}

	/**
	 * Asks the server for the gift list with a version string: null when no user is logged in,
	 * otherwise the stored gift version, or "0" when none is stored.
	 */
	private void requestFlower()
	{
		String version = null;
		if(UserConfigManage.getInstance().isUserLogined())
		{
			version = UserConfigManage.getInstance().getGiftVersion();
			if(TextUtils.isEmpty(version))
				version = "0";
		}
		new MsgModel(new MsgModelResult()
		{
			@Override
			public void requestGiftListResult(GiftListResult result)
			{
				if(result != null)
				{
					// Any status other than 1 is treated as a failure: its content is shown and
					// nothing is updated.
					if(result.getStatus() != 1)
						ToastUtil.showToast(result.getContent());
					else
					{
						List<GiftListResult.Gift> giftList = result.getData();
						// Balance and charm are stored even when the returned list is empty, so
						// the message sent below still refreshes the balance label.
						UserConfigManage.getInstance().setRemainUmoney(result.getRemainUmony());
						UserConfigManage.getInstance().setCharmingValue(result.getRemainCharm());
						// An empty list keeps the gifts already shown instead of clearing the
						// grid.
						if(giftList != null && giftList.size() != 0)
						{
							mGiftViewPager.setPageSize(PAGE_SIZE);
							mGiftViewPager.init(giftList, mGiftImagePaths);
							mFlowers.clear();
							mFlowers.addAll(result.getData());
						}

						mHandler.sendEmptyMessage(HAND_SEND_GIFT_COMPLETED);
					}
				}
			}
		}).requestGiftList(version);
	}

	/**
	 * 改变剩余余额数量
	 *
	 * @param mount 剩余U币
	 */
	public void changeRemainUmoneyNum(int mount)
	{
		// The balance is stored first, so the queued refresh reads it from UserConfigManage rather
		// than from the argument.
		UserConfigManage.getInstance().setRemainUmoney(mount);
		mHandler.sendEmptyMessage(HAND_SEND_GIFT_COMPLETED);
	}

	/**
	 * Queues a pager refresh only; it stores no value and leaves the balance label alone.
	 */
	public void changeCharmingValue()
	{
		mHandler.sendEmptyMessage(HAND_SEND_CHARMING);
	}

	/**
	 * Send and count selection both act on the first gift in mFlowers whose choosed flag is set;
	 * if no gift is chosen, a prompt to choose one is shown.
	 */
	@Override
	public void onClick(View view)
	{
		boolean giftSelected;
		switch(view.getId())
		{
			//充值
			case R.id.gift_footer_recharge:
				UmoneyChargeActivity.startActivity(mContext);
				break;
			case R.id.gift_footer_send:
				giftSelected = false;
				// The count comes from the count label, which is filled either by the count dialog
				// or by updateAmount.
				Integer size = Integer.parseInt(mInputNum.getText().toString());
				for(int i = 0; i < mFlowers.size(); i++)
				{
					GiftListResult.Gift flower = mFlowers.get(i);
					if(flower.isChoosed())
					{
						giftSelected = true;
						// With no listener registered, the gift counts as selected, but nothing is
						// sent and no message appears.
						if(mSendListener != null)
						{
							if(size <= 0)
							{
								ToastUtil.showToast("赠送礼物数量需大于0");
								return;
							}
							// The count is written onto the shared gift object before it goes to
							// the listener, e.g. a label of "5" makes the sent gift carry num 5.
							flower.setNum(size);
							mSendListener.sendGift(flower);
						}
						break;
					}
				}
				if(!giftSelected)
					ToastUtil.showToast("请选择一种礼物");
				break;
			//礼物的数量
			case R.id.chat_select_num:
				giftSelected = false;
				for(int i = 0; i < mFlowers.size(); i++)
				{
					GiftListResult.Gift flower = mFlowers.get(i);
					if(flower.isChoosed())
					{
						giftSelected = true;
						showFlowerNum(flower.getGiftList(), flower.getWorth());
						break;
					}
				}
				if(!giftSelected)
					ToastUtil.showToast("请选择一种礼物");
				break;
		}
	}

	/**
	 * 选择礼物数量
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void showFlowerNum(List<GiftListResult.Gift.GiftInfo> list, int worth)
	{
		// Opens the count dialog with the chosen gift's preset options and unit worth as
		// arguments; the fragment reports back through the listener set below.
		final GiftNumSelectDialogFragment newFragment = (GiftNumSelectDialogFragment) GiftNumSelectDialogFragment.showDialog(mContext,
				GiftNumSelectDialogFragment.class);
		final Bundle bundle = new Bundle();
		bundle.putSerializable("giftList", (Serializable) list);
		bundle.putInt("giftWorth", worth);
		newFragment.setArguments(bundle);
		newFragment.setOnGiftSelectListener(new GiftNumSelectDialogFragment.OnGiftSelectListener()
		{
			// The other-quantity choice hides the keyboard and, for the chosen gift, opens a
			// free-entry window whose hint shows the largest affordable count.
			@Override
			public void selectOther()
			{
				((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				if(mSendListener != null)
				{
					for(int i = 0; i < mFlowers.size(); i++)
					{
						GiftListResult.Gift flower = mFlowers.get(i);
						if(flower.isChoosed())
						{
							// U-coin gifts cap the count at the whole units the balance buys, e.g.
							// balance 95 and worth 10 give 9; gifts in other units cap it at the
							// stored charm value itself.
							int num;
							//根据礼物的单位计算能购买的数量
							if(flower.getWorthUnit().equals("U币"))
								num = UserConfigManage.getInstance().getRemainUmoney() / flower.getWorth();
							else
								num = UserConfigManage.getInstance().getCharmingValue();

							showInputGiftNumWindow(num);
						}
					}
				}
				// The dialog is dismissed even when no listener is set and no input window opens.
				newFragment.dismiss();
			}

			@Override
			public void selectSpecified(int num)
			{
				// A preset count goes straight into the label, without the balance check that
				// updateAmount applies.
				mInputNum.setText(String.valueOf(num));
				newFragment.dismiss();
			}
		});
	}

	public void setOnGiftSendListener(OnGiftSendListener l)
	{
		mSendListener = l;
	}

	/**
	 * Accepts a typed count only if the chosen gift is affordable; otherwise it shows a toast and
	 * leaves the label unchanged. For U-coin gifts, worth times count must not exceed the balance,
	 * e.g. worth 10, count 10 and balance 95 give 100 > 95, so the count is refused. For other
	 * units the count itself is compared with the charm value, and with no chosen gift any count
	 * is accepted.
	 */
	public void updateAmount(String input)
	{
		final int amount = Integer.parseInt(input);
		for(int i = 0; i < mFlowers.size(); i++)
		{
			GiftListResult.Gift flower = mFlowers.get(i);
			if(flower.isChoosed())
			{
				if(flower.getWorthUnit().equals("U币"))
				{
					if(flower.getWorth() * amount > UserConfigManage.getInstance().getRemainUmoney())
					{
						ToastUtil.showToast("输入赠送值过大");
						return;
					}
				}
				else
				{
					if(amount > UserConfigManage.getInstance().getCharmingValue())
					{
						ToastUtil.showToast("输入赠送值过大");
						return;
					}
				}
			}
		}
		mInputNum.setText(input);
	}

	/**
	 * Applies the queued refreshes: both codes redraw the pager, and code 1 also rewrites the
	 * balance label from UserConfigManage.
	 */
	private static class MyWeakReferenceHandler extends WeakReferenceHandler<FlowerGridAdapter>
	{
		public MyWeakReferenceHandler(FlowerGridAdapter ref)
		{
			super(ref);
		}

		@Override
		protected void handleMessage(FlowerGridAdapter flowerGridAdapter, Message msg)
		{
			switch(msg.what)
			{
				case HAND_SEND_GIFT_COMPLETED:
					if(flowerGridAdapter.mUmoneyTextView != null)
					{
						flowerGridAdapter.mGiftViewPager.updatePane();
						//刷新记录剩余的U币数量
						flowerGridAdapter.mUmoneyTextView.setText(String.valueOf(UserConfigManage.getInstance().getRemainUmoney()));
					}
					break;
				case HAND_SEND_CHARMING:
					flowerGridAdapter.mGiftViewPager.updatePane();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 输入礼物的数量
	 */
	private void showInputGiftNumWindow(int num)
	{
		// Builds a focusable popup at the bottom of the screen for typing a count; num only sets
		// the hint, and the limit itself is enforced by updateAmount on confirm.
		View layoutView = LayoutInflater.from(mContext).inflate(R.layout.input_gift_num, null);
		View mOutside = layoutView.findViewById(R.id.v_outside);
		final EditText mGiftNum = (EditText) layoutView.findViewById(R.id.custom_gift_num_input);
		Button mConfirm = (Button) layoutView.findViewById(R.id.custom_gift_num_confirm);
		// The focusable flag lets the EditText take keyboard input, and ADJUST_RESIZE resizes the
		// window for the keyboard instead of covering the popup.
		final PopupWindow inputGiftNum = new PopupWindow(layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		inputGiftNum.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Tapping the area outside the input row closes the popup without changing the count.
		mOutside.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{

				((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				inputGiftNum.dismiss();
			}
		});
		mConfirm.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String num = mGiftNum.getText().toString();
				// Empty input keeps the popup open with a prompt; any other input closes it, even
				// when updateAmount refuses the value.
				if(TextUtils.isEmpty(num))
					ToastUtil.showToast("请输入数字");
				else
				{
					updateAmount(num);
					((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					inputGiftNum.dismiss();
				}
			}
		});
		mGiftNum.setHint("请输入赠送数量(最多" + num + ")");
		inputGiftNum.showAtLocation(mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Implemented by the host to send the gift; the gift carries its count in num.
	 */
	public interface OnGiftSendListener
	{
		void sendGift(GiftListResult.Gift gift);
	}

}
