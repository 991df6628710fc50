/*
 * Lists the user's own replies, replies to the user, or mentions, chosen by the "replyType" extra.
 * Opening a list clears that list's unread flag. Pages of ten items are fetched through
 * CircleModel, and results arrive in MyCircleModelResult, which appends them to mReplymeInfoList.
 * The callback then posts a message whose handler calls refreshView to redraw. Pull-to-refresh
 * posts the other message, which resets to page one and fetches again. Load-more and the scroll
 * pager both advance mCurrentPage before requesting.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.module.bbs.view.adapter.ReplyMeAdapter;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.ReplyMeResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeActivity extends BaseActivity {

	private ListView mListView;
	/**
	 * These values pick the action bar title, the cleared unread flag and the empty-list text, and
	 * they are also passed to the request as the reply type.
	 */
	public static final int TYPE_MINE_REPLY = 1;
	public static final int TYPE_REPLY_ME = 2;
	public static final int TYPE_NOTICE_MINE = 3;
	/**
	 * The 1-based page most recently requested. initData resets it to 1.
	 */
	private int mCurrentPage;
	private static final int PAGE_SIZE = 10;
	private ScrollPageManage mScrollPageManage;
	private XRefreshView mRefreshableView;
	/**
	 * The same list object is handed to the adapter, so appending or clearing here changes what
	 * the list shows after notifyDataSetChanged.
	 */
	private List<ReplyMeResult.ReplymeInfo> mReplymeInfoList = new ArrayList<>();
	private ReplyMeAdapter mReplyMeAdapter;
	private TextView replymetv;
	private CircleModel circleModel = new CircleModel(new MyCircleModelResult());
	private int mReplyType;
	/**
	 * Message codes for mHandler. Code 1 redraws from the current data, and code 2 restarts from
	 * the first page.
	 */
	private static final int HAND_REFRESH_COMPLETED = 2;
	private static final int HAND_REPLY_ME_COMPLETE = 1;
	private WeakReferenceHandler<ReplyMeActivity> mHandler = new MyWeakReferenceHandler(this);
	private static class MyWeakReferenceHandler extends WeakReferenceHandler<ReplyMeActivity>{

		public MyWeakReferenceHandler(ReplyMeActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(ReplyMeActivity ref, Message msg) {
			switch (msg.what){
				case HAND_REPLY_ME_COMPLETE:
					ref.refreshView();
					break;
				case HAND_REFRESH_COMPLETED:
					ref.initData();
					break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		// The default is TYPE_REPLY_ME when the extra is absent. A value outside 1 to 3 keeps the
		// generic title and clears no unread flag.
		mReplyType = getIntent().getIntExtra("replyType",TYPE_REPLY_ME);
		String actionbarTitle = getResources().getString(R.string.activity_msg);
		switch(mReplyType){
			case TYPE_MINE_REPLY:
				actionbarTitle = getResources().getString(R.string.activity_my_reply);
				SystemConfigManage.getInstance().setUnReadMyReply(false);
				break;
			case TYPE_REPLY_ME:
				actionbarTitle = getResources().getString(R.string.activity_reply_me);
				SystemConfigManage.getInstance().setUnReadReplyMe(false);
				break;
			case TYPE_NOTICE_MINE:
				actionbarTitle = getResources().getString(R.string.activity_mention);
				SystemConfigManage.getInstance().setUnReadReferMe(false);
				break;
		}
		customCommonActionBar(actionbarTitle);
		initView();
		initRefresh();
		initData();
	}
	public static void startActivity(Context context, int replyType){
		Intent intent = new Intent(context, ReplyMeActivity.class);
		intent.putExtra("replyType",replyType);
		context.startActivity(intent);
	}


	private class MyCircleModelResult extends CircleModelResult{
		@Override
		public void requestReplyMeResult(ReplyMeResult result) {
			super.requestReplyMeResult(result);
			// A null result is dropped silently. A status other than 1 shows the server's content
			// as a toast and posts no redraw, so the list keeps its earlier items.
			if (result != null) {
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					List<ReplyMeResult.ReplymeInfo> replymeInfo = result.getAboutmeInfo();
					if (replymeInfo != null){
						// A successful response with a null item list still posts the redraw,
						// which then shows the empty notice if nothing was loaded before.
						mReplymeInfoList.addAll(replymeInfo);
					}
					mHandler.sendEmptyMessage(HAND_REPLY_ME_COMPLETE);
				}
			}
		}
	}

	private void refreshView(){
		// The empty notice depends only on the accumulated list. A later empty page leaves earlier
		// items visible.
		if (mReplymeInfoList.isEmpty()){
			replymetv.setVisibility(View.VISIBLE);
			String notifyStr ;
			switch (mReplyType){
				case TYPE_MINE_REPLY:
					notifyStr = getResources().getString(R.string.mine_reply_empty_notify);
					break;
				case TYPE_REPLY_ME:
					notifyStr = getResources().getString(R.string.reply_me_empty_notify);
					break;
				case TYPE_NOTICE_MINE:
					notifyStr = getResources().getString(R.string.notify_mine_empty_notify);
					break;
				// Any unexpected type falls back to the "my replies" empty text.
				default:
					notifyStr = getResources().getString(R.string.mine_reply_empty_notify);
					break;
			}
			replymetv.setText(notifyStr);
		}else{
			replymetv.setVisibility(View.GONE);
		}
		mReplyMeAdapter.notifyDataSetChanged();
	}
	private void initView() {
		replymetv = (TextView) findViewById(R.id.reply_me_tv);
		mListView = (ListView) findViewById(R.id.listview);
		mReplyMeAdapter = new ReplyMeAdapter(this, mReplymeInfoList,mReplyType);
		mListView.setAdapter(mReplyMeAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into the backing list, so the adapter's rows must
				// match that list one to one.
				ReplyMeResult.ReplymeInfo replymeInfo = mReplymeInfoList.get(position);
				if (replymeInfo != null) {
					PostDetailsActivity.startActivity(ReplyMeActivity.this, replymeInfo.getTid());
				}
			}
		});
		// The pager works on pages of PAGE_SIZE and reports a page number through
		// changeToNextPage. clearPages in initData resets its count together with mCurrentPage.
		mScrollPageManage = new ScrollPageManage(mReplyMeAdapter, mListView, PAGE_SIZE, false, false);
		mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
			@Override
			public void changeToNextPage(int page) {
				// The page number comes from ScrollPageManage and replaces mCurrentPage before the
				// request.
				// A page that the pull-up already asked for is not asked for again.
				if (page > mCurrentPage) {
					mCurrentPage = page;
					requestReplyMe();
				}
			}
		});
	}

	private void initRefresh() {
		mRefreshableView = (XRefreshView) findViewById(R.id.reply_me_refresh_view);
		mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
		mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
		mRefreshableView.setPullLoadEnable(true);
		mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh() {
				super.onRefresh();
				// Only posts the restart message. The indicator is stopped after 1000 ms
				// regardless of when the data actually arrives.
				mHandler.sendEmptyMessage(HAND_REFRESH_COMPLETED);
				mRefreshableView.stopRefresh(1000);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				super.onLoadMore(isSilence);
				// Advances the page without the guard used in changeToNextPage. A later scroll
				// report no larger than this page is then skipped.
				mCurrentPage++;
				requestReplyMe();
				// The footer is stopped right after sending the request, not when the result
				// arrives.
				mRefreshableView.stopLoadMore(true);
			}
		});
	}
	/**
	 * The reset runs in this order: page, list, then pager. The request that follows therefore
	 * appends page one to an empty list.
	 */
	private void initData() {
		mCurrentPage = 1;
		mReplymeInfoList.clear();
		mScrollPageManage.clearPages();
		requestReplyMe();
	}
	private void requestReplyMe(){
		circleModel.requestReplyMe(mCurrentPage,PAGE_SIZE,mReplyType);
	}
}
