/*
 * Searches goods by keyword and shows the results in a paged list, with a drop-down of past
 * searches on the input field. The search button calls search, which resets to page 1 and clears
 * old results. ScrollPageManage asks for later pages by calling back with a page number. Each
 * successful response appends to mResults and records the keyword in SearchConfigMange's history.
 * It then posts a message so the handler refreshes the results adapter and rebuilds the history
 * drop-down.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseFragmentActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.SearchConfigMange;
import com.eltalin.xys.module.mall.view.adapter.GoodsSearchListViewAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.SearchKeyWordResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * - 描述：商品搜索功能
 */
public class GoodsSearchActivity extends BaseFragmentActivity implements View.OnClickListener {
    private AutoCompleteTextView inputGoods;
    private TextView goodSearch;
    private ListView mListView;
    private TextView searchNotFind;
    private GoodsSearchListViewAdapter mSearchAdapter;
    private static final int PAGE_SIZE = 10;
    private static final int HAND_GET_SEARCH_DATA = 1;
    /**
     * Keyword of the active search, changed only by search, so paging keeps querying the same text
     * even if the input field has been edited since.
     */
    private String mCurrentSearchText = "";
    private String mGoodRecentRecords;
    /**
     * 1-based page of the latest request; search sets it back to 1, and the scroll listener sets
     * it to the page number the manager passes.
     */
    private int mCurrentPage = 1;
    private ScrollPageManage mScrollPageManage;
    private SearchConfigMange searchConfigMange = SearchConfigMange.getInstance();
    private List<SearchKeyWordResult.SearchResult> mResults = new ArrayList<>();

    private MallModel mMallModel = new MallModel(new MyMallModelResult());

    private ArrayAdapter<String> mSearchHistoryAdapter;
    /**
     * Backing list for the history drop-down, refilled from SearchConfigMange after each
     * successful search.
     */
    private List<String> mSearchResultList = new ArrayList<>();
    private String mGoodTitle;

    private WeakReferenceHandler<GoodsSearchActivity> mHandler = new MyWeakReferenceHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoodTitle = getResources().getString(R.string.activity_goods_search);
        setContentView(R.layout.activity_good_search);
        customCommonActionBar(mGoodTitle);
        initView();
        initAutoCompleteTextView();
    }

    private void initView() {
        mGoodRecentRecords = getResources().getString(R.string.activity_goods_search_recent_records);
        inputGoods = (AutoCompleteTextView) findViewById(R.id.goods_input);
        goodSearch = (TextView) findViewById(R.id.goods_search_button);
        mListView = (ListView)findViewById(R.id.search_goods_listview);
        searchNotFind = (TextView)findViewById(R.id.search_not_find);
        goodSearch.setOnClickListener(this);
        mSearchAdapter = new GoodsSearchListViewAdapter(this, mResults);
        mListView.setAdapter(mSearchAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes straight into mResults, the list handed to the
                // adapter; a null entry is ignored.
                SearchKeyWordResult.SearchResult result = mResults.get(position);
                if (result != null) {
                    MallDetailsActivity.startActivity(GoodsSearchActivity.this, result.getId());
                }
            }
        });
        mScrollPageManage = new ScrollPageManage(mSearchAdapter, mListView, PAGE_SIZE, false, false);
        // The manager decides when a further page is needed; this listener only stores the page
        // number it receives and repeats the request with the current keyword.
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currPage) {
                mCurrentPage = currPage;
                requestSearchKeyWord();
            }
        });
    }

    private void initAutoCompleteTextView() {
        // A null history leaves the list as it was; otherwise the list is replaced rather than
        // appended to, so repeated calls do not duplicate entries.
        Set<String> searchHistory =  searchConfigMange.getSearchHistorys();
        if (searchHistory != null) {
            mSearchResultList.clear();
            mSearchResultList.addAll(searchHistory);
        }
        // A new ArrayAdapter is built on each call, which is how the handler gets the drop-down to
        // show the updated history after a search.
        mSearchHistoryAdapter = new ArrayAdapter<String>(this, R.layout.search_drop_down_item, mSearchResultList);
        inputGoods.setAdapter(mSearchHistoryAdapter);
        inputGoods.setDropDownAnchor(R.id.goods_input);
        inputGoods.setCompletionHint(mGoodRecentRecords);
        // History suggestions appear after one typed character, and the completion hint labels the
        // drop-down as recent records.
        inputGoods.setThreshold(1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goods_search_button:
                search();
                break;
        }
    }

    private void search() {
        String searchContent = inputGoods.getText().toString();
        // Empty input is ignored. A new search restarts at page 1 and clears the scroll manager's
        // pages and the old results before requesting.
        if (!TextUtils.isEmpty(searchContent)) {
            mCurrentPage = 1;
            mCurrentSearchText = searchContent;
            mScrollPageManage.clearPages();
            mResults.clear();
            mSearchAdapter.notifyDataSetChanged();
            requestSearchKeyWord();
        }
    }

    private void requestSearchKeyWord() {
        mMallModel.requestSearchKeyWord(mCurrentSearchText, mCurrentPage, PAGE_SIZE);
    }

    private void hideKey() {
        InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(inputGoods.getWindowToken(), 0);
    }

    private class MyMallModelResult extends MallModelResult {

        @Override
        public void requestSearchKeyWordResult(SearchKeyWordResult result) {
            super.requestSearchKeyWordResult(result);
            if (result != null) {
                if (result.getStatus() != 1) {
                    mListView.setVisibility(View.GONE);
                    searchNotFind.setVisibility(View.VISIBLE);
                    searchNotFind.setText(result.getContent());
                    ToastUtil.showToast(result.getContent());
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    searchNotFind.setVisibility(View.GONE);
                    List<SearchKeyWordResult.SearchResult> sResult = result.getData();
                    if (sResult != null) {
                        hideKey();
                        // Only keywords that return a successful, non-null result are added to the
                        // history.
                        searchConfigMange.addSearchHistory(mCurrentSearchText);
                        Set<String> searchHistory =  searchConfigMange.getSearchHistorys();
                        if (searchHistory != null) {//更新搜素记录
                            mSearchResultList.clear();
                            mSearchResultList.addAll(searchHistory);
                        }


                        mResults.addAll(sResult);
                        // Both lists are already updated here; the adapter and drop-down refreshes
                        // are left to the handler.
                        mHandler.sendEmptyMessage(HAND_GET_SEARCH_DATA);
                    }
                }
            }
        }
    }

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<GoodsSearchActivity> {

        public MyWeakReferenceHandler(GoodsSearchActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(GoodsSearchActivity ref, Message msg) {
            switch (msg.what) {
                // Calling initAutoCompleteTextView again rebuilds the history adapter from the
                // refreshed mSearchResultList.
                case HAND_GET_SEARCH_DATA:
                    ref.mSearchAdapter.notifyDataSetChanged();
                    ref.initAutoCompleteTextView();
                    break;
            }
        }
    }
}
