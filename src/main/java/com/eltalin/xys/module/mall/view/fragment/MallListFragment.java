/*
 * Shows a paged mall product list for one type and query type, sorted by an order string, with
 * buttons that open the search, brand and buyer-show screens. onCreateView builds the list and the
 * ScrollPageManage pager, then loads page 1. The pager's next-page callback stores the page number
 * and requests that page. Each response reaches MyMallModelResult, which appends rows to the list
 * the adapter also reads and posts a message so the handler refreshes the adapter. A generation
 * counter, bumped on every reload, makes callbacks from an earlier MallModel drop their results.
 */
package com.eltalin.xys.module.mall.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.MallListAdapter;
import com.eltalin.xys.base.BaseFragment;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.mall.view.activity.BoboShowActivity;
import com.eltalin.xys.module.mall.view.activity.GoodsSearchActivity;
import com.eltalin.xys.module.mall.view.activity.MallBrandChoicenessActivity;
import com.eltalin.xys.module.mall.view.activity.MallDetailsActivity;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.MallListResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MallListFragment extends BaseFragment {
	private static final int HAND_MALL_LIST_DATA_COMPLETED = 1;
	private static final int PAGE_SIZE = 15;
	private ListView mMallListView;
	private MallListAdapter mMallListAdapter;
	private ScrollPageManage mScrollPageManage;
	/**
	 * Read on every request, so setTypeId and setQueryType must be called before onCreateView to
	 * affect the first page.
	 */
	private int mTypeId;
	private String mQueryType;
	private int mCurrentPage = 1;
	private String mOrderByType = "desc";
	private List<MallListResult.MallList> mMallListData = new ArrayList<MallListResult.MallList>();
	/**
	 * Bumped by each reload; each MyMallModelResult captures the value current when it is
	 * constructed.
	 */
	private int mRequestGeneration = 0;
	private MallModel mMallModel = new MallModel(new MyMallModelResult());
	private WeakReferenceHandler<MallListFragment> mHandler= new MyWeakReferenceHandler(this);
	
    /**
     * Reloads from page 1 with the new order. Only valid after onCreateView, because initData uses
     * mScrollPageManage, which initView creates.
     */
    public void changeOrderByType(String orderByType){
    	initData(orderByType);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, 
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_malllist_page, container, false);
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view){
		mMallListView = (ListView) view.findViewById(R.id.malllist_listview);
		mMallListAdapter = new MallListAdapter(getActivity(), mMallListData);
		mMallListView.setAdapter(mMallListAdapter);
		mMallListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// The position indexes mMallListData directly because the adapter is built on that
				// same list.
				int productId = mMallListData.get(position).getId();
				MallDetailsActivity.startActivity(getActivity(), productId);
			}
		});
		
		// the mall home's entries: search, brands, buyer shows
		view.findViewById(R.id.malllist_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), GoodsSearchActivity.class));
			}
		});
		view.findViewById(R.id.malllist_brand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallBrandChoicenessActivity.startActivity(getActivity());
			}
		});
		view.findViewById(R.id.malllist_bobo_show).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BoboShowActivity.startActivity(getActivity());
			}
		});

		mScrollPageManage = new ScrollPageManage(mMallListAdapter, mMallListView, PAGE_SIZE, false, false);
		mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener(){
			@Override
			public void changeToNextPage(int currentPage) {
				// Example: when the pager reports page 3, page 3 is requested with the current
				// type, query type and order, and its rows are appended to the existing ones.
				mCurrentPage = currentPage;
				requestMallList();
			}
		});
	}
	
	private void initData(){
		initData("desc");
	}
	
	private void initData(String orderByType){
		mOrderByType = orderByType;
		// Bumping the generation and swapping in a fresh MallModel makes any response still in
		// flight for the old order or page carry an old generation, so it is ignored. For example,
		// after two reloads the generation is 2, and a late callback holding 1 returns early.
		mRequestGeneration++;
		mMallModel = new MallModel(new MyMallModelResult());
		mCurrentPage = 1;
		// Pager state and rows are both reset so the next page count starts again from 1.
		mScrollPageManage.clearPages();
		mMallListData.clear();
		requestMallList();
	}
	
	private void requestMallList(){
		mMallModel.requestMallListByType(mTypeId, mQueryType, mCurrentPage, PAGE_SIZE, mOrderByType);
	}
	
	public void setTypeId(int typeId){
		mTypeId = typeId;
	}
	
	public void setQueryType(String queryType){
		mQueryType = queryType;
	}
	
	private class MyMallModelResult extends MallModelResult {
		/**
		 * Initialised when this object is created, so it holds the generation of the reload that
		 * built the MallModel owning it.
		 */
		private final int mGeneration = mRequestGeneration;
		
		@Override
		public void requestMallListByTypeResult(MallListResult result) {
			if (mGeneration != mRequestGeneration) {
				return;
			}
			if (null != result) {
				// Any status other than 1 is treated as a failure: its content is shown as a toast
				// and no rows are added.
				if (result.getStatus() != 1) {
					ToastUtil.showToast(result.getContent());
				} else {
					List<MallListResult.MallList> mallLists = result.getData();
					if (null != mallLists) {
						mMallListData.addAll(mallLists);
					}
					// Sent even when the data list is null, so the adapter is refreshed after
					// every successful response.
					mHandler.sendEmptyMessage(HAND_MALL_LIST_DATA_COMPLETED);
				}
			}
		}
	}
	
	private static class MyWeakReferenceHandler extends WeakReferenceHandler<MallListFragment>{
		public MyWeakReferenceHandler(MallListFragment ref) {
			super(ref);
		}
		
		@Override
		protected void handleMessage(MallListFragment ref, Message msg) {
			switch (msg.what) {
			case HAND_MALL_LIST_DATA_COMPLETED:
				// Runs through the handler rather than directly in the callback, and reaches the
				// fragment only through the reference the handler passes in.
				ref.mMallListAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
