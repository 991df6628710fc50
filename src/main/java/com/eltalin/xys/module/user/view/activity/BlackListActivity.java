/*
 * Shows the user's blacklist as a paged list with pull-to-refresh, load-more and a delete action
 * per row. mCurrentPage is shared state: each request sends it, each successful response with data
 * advances it, and ScrollPageManage can set it through changeToNextPage. Refresh posts
 * HAND_REFRESH_DATA, whose initData resets to page 1, clears rows and pages, and requests again.
 * Each list response is appended to mBlackListData and posts HAND_BLACK_LIST_DATA_COMPLETED, which
 * toggles the empty text and notifies the adapter. A successful delete reloads from page 1.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.BlackListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.BlacklistListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseActivity {

  private static final int HAND_BLACK_LIST_DATA_COMPLETED = 1;
  private static final int HAND_REFRESH_DATA = 2;

  /**
   * Sent to MineModel as the page size and given to ScrollPageManage, so both use 10 rows per
   * page.
   */
  private static final int PAGE_SIZE = 10;
  private ListView mBlackList;
  private TextView blacklist_tv;
  private int mCurrentPage = 1;
  private XRefreshView mRefreshableView;
  private BlackListAdapter mAdapter;
  private String mBlackListTitle;
  private ScrollPageManage scrollPageManage;
  private List<BlacklistListResult.BlackList> mBlackListData = new ArrayList<BlacklistListResult.BlackList>();

  private MineModel mMineModel = new MineModel(new MyMineModelResult());
  private WeakReferenceHandler<BlackListActivity> mHandler = new MyWeakReferenceHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blacklist);
    mBlackListTitle = getResources().getString(R.string.activity_black_list_title);
    customCommonActionBar(mBlackListTitle);
    initView();
    initRefresh();
    initData();
  }

  private void initView() {
    blacklist_tv = (TextView) findViewById(R.id.blacklist_tv);
    mBlackList = (ListView) findViewById(R.id.blacklist_listview);
    mAdapter = new BlackListAdapter(this, mBlackListData);
    mBlackList.setAdapter(mAdapter);
    mAdapter.setOnBlackListClickListener(new BlackListAdapter.BlackListClickListener() {
      @Override
      public void deleteClick(int pos) {
        // pos indexes mBlackListData, the adapter's backing list; the row's buid is sent with
        // operation code 1.
        mMineModel.requestOperateBlackList(mBlackListData.get(pos).getBuid(), 1);
      }
    });
    scrollPageManage = new ScrollPageManage(mAdapter, mBlackList, PAGE_SIZE, false, false);
    scrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
      @Override
      public void changeToNextPage(int currentPage) {
        // The page chosen by ScrollPageManage replaces the counter before the request.
        mCurrentPage = currentPage;
        requestBlackList();
      }
    });
  }

  private void initRefresh() {
    mRefreshableView = (XRefreshView) findViewById(R.id.blacklist_refresh_view);
    mRefreshableView.setCustomHeaderView(new CustomGifHeader(this));
    mRefreshableView.setCustomFooterView(new CustomGifFooter(this));
    mRefreshableView.setPullLoadEnable(true);
    mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
      @Override
      public void onRefresh() {
        super.onRefresh();
        mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
        // The refresh header is stopped on a timer right after posting, without waiting for the
        // response.
        mRefreshableView.stopRefresh(1000);
      }

      @Override
      public void onLoadMore(boolean isSilence) {
        super.onLoadMore(isSilence);
        // Asks for mCurrentPage as it stands; after page 1 loads it is already 2, so this fetches
        // page 2.
        requestBlackList();
      }
    });
  }

  private void initData() {
    // Order matters: page, rows and scroll pages are all reset and the adapter notified before the
    // request, so page 1 is not appended to old rows.
    mCurrentPage = 1;
    mBlackListData.clear();
    scrollPageManage.clearPages();
    mAdapter.notifyDataSetChanged();
    requestBlackList();
  }

  private void requestBlackList() {
    mMineModel.requestBlackList(mCurrentPage, PAGE_SIZE);
  }



  public static void startActivity(Context context) {
    Intent intent = new Intent(context, BlackListActivity.class);
    context.startActivity(intent);
  }

  static class MyWeakReferenceHandler extends WeakReferenceHandler<BlackListActivity> {

    public MyWeakReferenceHandler(BlackListActivity reference) {
      super(reference);
    }

    @Override
    protected void handleMessage(BlackListActivity reference, Message msg) {
      switch (msg.what) {
        case HAND_REFRESH_DATA:
          reference.initData();
          break;
        case HAND_BLACK_LIST_DATA_COMPLETED:
          // The empty-list text shows only when no rows are held after the response.
          if (reference.mBlackListData.isEmpty()) {
            reference.blacklist_tv.setVisibility(View.VISIBLE);
          } else {
            reference.blacklist_tv.setVisibility(View.GONE);
          }
          reference.mAdapter.notifyDataSetChanged();
          break;
      }
    }
  }

  class MyMineModelResult extends MineModelResult {

    @Override
    public void requestBlackListResult(BlacklistListResult result) {
      // Runs on every callback, including null and failed results, so the load-more footer always
      // stops.
      mRefreshableView.stopLoadMore(true);
      if (null != result) {
        if (result.getStatus() != 1) {
          ToastUtil.showToast(result.getContent());
        } else {
          List<BlacklistListResult.BlackList> dataList = result.getData();
          // Page 1 replaces the rows instead of appending, so a reload does not duplicate entries.
          if (mCurrentPage <= 1) {
            mBlackListData.clear();
          }

          if (null != dataList) {
            mBlackListData.addAll(dataList);
            // Advanced whenever data is non-null, even an empty list; a null list leaves the page
            // unchanged so the same page is asked for next time.
            mCurrentPage++;
          }
          mHandler.sendEmptyMessage(HAND_BLACK_LIST_DATA_COMPLETED);
        }
      }
    }

    @Override
    public void requestOperateBlackListResult(StatusResult result) {
      if (result.getStatus() == 1) {
        // The rows are cleared and the adapter notified before initData requests page 1 again.
        mBlackListData.clear();
        mAdapter.notifyDataSetChanged();
        initData();
      } else {
        ToastUtil.showToast(result.getContent());
      }
    }
  }


}
