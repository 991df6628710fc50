/*
 * Lists the goods of one brand in a paged grid and opens a goods detail screen when one is tapped.
 * The brand id and name come from the launching intent (see startActivity), the name becomes the
 * action bar title, and every request sends brandsId with currPage and PAGE_SIZE to MallModel.
 * Replies are appended to mSearchDatas, which the adapter reads, and a non-empty page moves
 * currPage on by one before the handler redraws the grid. Pull-up loading, scroll paging and the
 * refresh reset all share currPage; the reset clears the list and starts again from page 1.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.SearchResultAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.SearchResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.refreshtools.CustomGifFooter;
import com.eltalin.xys.util.refreshtools.CustomGifHeader;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MallBrandGoodActivity extends XYSBaseActivity {
    /**
     * Handler message codes: HANDLE_BRAND_GOOD_SUCCESS redraws, HAND_REFRESH_INIT resets and
     * reloads.
     */
    private  static final int HAND_REFRESH_INIT = 2;
    private static final int HANDLE_BRAND_GOOD_SUCCESS = 1;
    private static final int PAGE_SIZE = 10;

    /**
     * Read from the "brandId" extra; -1 when the extra is missing.
     */
    private int brandsId;  //品牌ID
    private String brandName;  //品牌名称
    /**
     * 1-based page number for the next request; advanced in the reply callback after a non-empty
     * page, set by scroll paging and reset to 1 by initBrandData.
     */
    private int currPage = 1;  // 当前页码

    @BindView(R.id.mall_brand_good_grid)
    GridView mBrandGridView;  //品牌gridView的布局控件
    @BindView(R.id.brand_refresh_view) XRefreshView mRefreshLayout;  //刷新布局
    private ScrollPageManage mScrollPageManage;  //分页

    /**
     * Shared with the adapter as its data, so it is only cleared or appended to.
     */
    private List<SearchResult.SearchData> mSearchDatas = new ArrayList<>();
    private SearchResultAdapter mBrandAdapter;
    private MallModel mMallModel = new MallModel(new MyMallModelResult());
    private WeakReferenceHandler<MallBrandGoodActivity> mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests whatever page currPage holds, starting at 1.
        requestBrandData();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_brand_good;
    }

    @Override
    public void initData() {
        getIntentData();  // 获取的Intent品牌name
    }

    @Override
    public void initView() {
        // 刷新布局的配置
        CustomGifHeader header = new CustomGifHeader(this);
        CustomGifFooter footer = new CustomGifFooter(this);
        mRefreshLayout.setCustomFooterView(footer);
        mRefreshLayout.setCustomHeaderView(header);
        mRefreshLayout.setPullLoadEnable(true);
        mRefreshLayout.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // The reset runs later through the handler; the spinner stop is requested at once,
                // not on the reply.
                mHandler.sendEmptyMessage(HAND_REFRESH_INIT);
                mRefreshLayout.stopRefresh(1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(true);
                // currPage is not changed here because the previous non-empty reply already
                // advanced it; e.g. after page 1 returns items, currPage is 2 and this loads page
                // 2.
                requestBrandData();
                mRefreshLayout.stopLoadMore();
            }
        });
        // initClick passes mBrandAdapter to ScrollPageManage, so it is still null there unless
        // initView has already run.
        mBrandAdapter=new SearchResultAdapter(this,mSearchDatas);
        mBrandGridView.setAdapter(mBrandAdapter);
    }

    @Override
    public void initClick() {
        // 品牌商品的分页设置
        mScrollPageManage = new ScrollPageManage(mBrandAdapter,mBrandGridView,PAGE_SIZE,false,false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                // The page reported by ScrollPageManage overwrites currPage before the request.
                currPage = currentPage;
                requestBrandData();
            }
        });

        mBrandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes straight into mSearchDatas, the adapter's list.
                SearchResult.SearchData searchData = mSearchDatas.get(position);
                if(searchData!=null){
                    MallDetailsActivity.startActivity(MallBrandGoodActivity.this,searchData.getGoodsId());
                }
            }
        });
    }

    /**
     * 初始化配置数据
     */
    public void initBrandData(){
        // Clears paging state, page number and list before the request, so page 1's reply lands in
        // an empty list and the grid empties meanwhile.
        mScrollPageManage.clearPages();
        currPage = 1;
        mSearchDatas.clear();
        mBrandAdapter.notifyDataSetChanged();
        requestBrandData();
    }

    /**
     * 命令跳转获取gridview品牌精选其中一个小品牌的品牌Id
     */
    private void getIntentData(){
        Intent intent = getIntent();
        brandsId = intent.getIntExtra("brandId",-1);
        brandName = intent.getStringExtra("brandName");
        // Passes the brand name to customCommonActionBar as the screen title.
        customCommonActionBar(brandName);
    }

    /**
     * The keys "brandId" and "brandName" must match those read in getIntentData.
     */
    public static void startActivity(Context context, int brand, String brandName) {
        Intent intent = new Intent(context, MallBrandGoodActivity.class);
        intent.putExtra("brandId",brand);
        intent.putExtra("brandName",brandName);
        context.startActivity(intent);
    }

    private void requestBrandData(){
        // The reply arrives in MyMallModelResult.requestBrandGoodResult.
        mMallModel.requestBrandGood(brandsId,currPage,PAGE_SIZE);
    }

    /*---------------------品牌商品请求结果的回调-----------------*/
    class MyMallModelResult extends MallModelResult{
        @Override
        public void requestBrandGoodResult(SearchResult result) {
            // A null result is ignored; a status other than 1 shows the reply's content text as a
            // toast.
            if(result!=null){
                if(result.getStatus() != 1){
                    ToastUtil.showToast(result.getContent());
                }else{
                    List<SearchResult.SearchData> searchDatas = result.getData();
                    mSearchDatas.addAll(searchDatas);
                    // Only a non-empty page moves currPage on and triggers a redraw; an empty page
                    // leaves currPage unchanged, so the next request asks for the same page again.
                    if (searchDatas.size() > 0) {
                        currPage++;
                        mHandler.sendEmptyMessage(HANDLE_BRAND_GOOD_SUCCESS);
                    }
                }
            }
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity arrives in
     * handleMessage as reference.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<MallBrandGoodActivity>{
        public MyWeakReferenceHandler(MallBrandGoodActivity reference){
            super(reference);
        }
        @Override
        protected void handleMessage(MallBrandGoodActivity reference, Message msg) {
            switch (msg.what){
                case HANDLE_BRAND_GOOD_SUCCESS:
                    reference.mBrandAdapter.notifyDataSetChanged();
                    break;
                case HAND_REFRESH_INIT:
                    reference.initBrandData();
                    break;
            }
        }
    }

}
