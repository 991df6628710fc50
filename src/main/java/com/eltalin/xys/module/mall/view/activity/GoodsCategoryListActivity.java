/*
 * Shows a paged grid of goods for one category, with sort tabs (all, sales, and price with a
 * direction that flips on each tap), a popup of price and sub-category filters, a header holding
 * an advert image and a grid of hot sub-categories, and pull-to-refresh. Each user action that
 * changes the query first updates shared fields (order, direction, price bounds, chosen
 * sub-category, page). It then calls initGoodsList, which clears the list and asks MallModel for
 * page 1; scrolling asks for later pages. MallModel replies reach MyMallModelResult, which stores
 * the data in the shared lists and posts a message so MyWeakReferenceHandler updates the views.
 */
package com.eltalin.xys.module.mall.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.module.mall.view.adapter.GoodsListAdapter;
import com.eltalin.xys.net.MallModel;
import com.eltalin.xys.net.entry.ClassifiFilterOtherResult;
import com.eltalin.xys.net.entry.ClassifiFilterOtherResult.ClassifiFilterOther;
import com.eltalin.xys.net.entry.ClassifyFilterPriceResult;
import com.eltalin.xys.net.entry.ClassifyFilterPriceResult.ClassifiFilterPrice;
import com.eltalin.xys.net.entry.GoodsListAdvertiseResult;
import com.eltalin.xys.net.entry.GoodsListResult;
import com.eltalin.xys.net.result.MallModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.HeaderGridView;
import com.tencent.open.utils.Util;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import libcore.io.BitmapCache;

/**
 * 商品列表
 */
public class GoodsCategoryListActivity extends XYSBaseActivity implements View.OnClickListener {

    /**
     * Used both as the page size passed to ScrollPageManage and as the page size sent with every
     * goods request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * These strings are sent as the order parameter of requestGoodsList, and changeTabMenuStyle
     * compares against them to pick the highlighted tab.
     */
    private static final String ORDER_ALL = "all";
    private static final String ORDER_SALE = "sale";
    private static final String ORDER_PRICE = "price";
    /**
     * Direction flag sent with every goods request, including under the all and sales orders, not
     * only under price.
     */
    private static final int ORDER_UP = 1;    //升序排序
    private static final int ORDER_DOWN = 0;  //降序排序

    //商品列表转发到其他页面
    private static final int TURN_TO_TYPE_GOODS_DETAIL = 0;     //商品详情页
    /**
     * These values are matched against the advert's link type in turnToOtherPage; any other value
     * leads nowhere.
     */
    private static final int TURN_TO_TYPE_GOODS_LIST = 1;       //商品列表页
    private static final int TURN_TO_TYPE_LINKS = 2;          //链接页 

    /**
     * Message codes for MyWeakReferenceHandler; results and refresh requests are posted as these
     * so view updates run in handleMessage.
     */
    private static final int HAND_GOODS_CATEGORY_LIST_COMPLETED = 1;
    private static final int HAND_GOODS_CLASSIFI_COMPLETED = 2;
    private static final int HAND_GOODS_ADVERTISE_COMPLETED = 3;
    private static final int HAND_REFRESH_DATA = 4;

    private int mTabChoosedColor;
    private int mTabNoChooseColor;
    /**
     * Price bounds sent with each goods request; both are 0 when no price filter is applied, as
     * set in initData and hidePriceFilterTag.
     */
    private int mMinePrice;
    private int mMaxPrice;
    /**
     * Read from the "categoryId" extra, falling back to -1 when the extra is missing.
     */
    private int mCategoryId;
    /**
     * Holds ORDER_UP or ORDER_DOWN and keeps its value when the user switches to another tab.
     */
    private int mUpdown;
    private String mCategoryName;
    private GoodsListAdvertiseResult.GoodsListAdvertise mGoodsListAdvertise;
    /**
     * Always one of the ORDER_ constants; it is set in initData before changeTabMenuStyle first
     * reads it.
     */
    private String mCurrentOrder;
    private BitmapCache mBitmapCache = BitmapCache.getInstance();

    private PopupWindow mPopupWindow = null;
    private View mPopupView;

    //商品列表参数
    private int mCurrentPage;
    /**
     * Shared with GoodsListAdapter; replies append to it, so every reset has to clear it and
     * notify the adapter before it asks for page 1.
     */
    private List<GoodsListResult.Goods> mGoodsLists = new ArrayList<>();
    private GoodsListAdapter mGoodsListAdapter;
    private HeaderGridView mProductGridView;
    private View mEmptyView;

    //筛选
    private Button mFilterOtherCloseBt;
    private Button mFilterPriceCloseBt;
    private Button mFilterClearAllBt;
    private View mGoodsFilterArea;
    private View mGoodsFilterOtherArea;
    private TextView mGoodsFilterOtherText;
    private View mGoodsFilterPriceArea;
    private TextView mGoodsFilterPriceText;

    //筛选商品分类
    private GoodsCategoryAdapter mGoodsCategoryAdapter;
    /**
     * Hot sub-categories shown in the header grid; filled by the isHot == 1 reply.
     */
    private List<ClassifiFilterOther> mGoodsListClassifi = new ArrayList<>();
    /**
     * Price ranges and sub-categories listed in the filter popup; filled by their replies and read
     * by the popup adapters.
     */
    private List<ClassifiFilterPrice> mClassifiFilterPrices = new ArrayList<>();
    private List<ClassifiFilterOther> mClassifiFilterOthers = new ArrayList<>();
    private GridView mGuessClassifiGridView;
    private GridView mOtherPriceGrid;
    private GridView mOtherFilterGrid;
    /**
     * Positions highlighted in the popup grids, or -1 when nothing is highlighted; they survive
     * closing the popup, so the next popup shows the same highlight.
     */
    private int mChoosedOtherIndex = -1;
    private int mChoosedPriceIndex = -1;
    /**
     * The filters in effect: mChoosedOtherFilter overrides the category id in requestGoodsList,
     * and mChoosedPriceFilter supplies the bounds copied on confirm.
     */
    private ClassifiFilterPrice mChoosedPriceFilter;
    private ClassifiFilterOther mChoosedOtherFilter;

    private MallModel mMallModel;
    /**
     * Created in the constructor, which Android runs on the main thread, so the handler delivers
     * its messages there.
     */
    private MyWeakReferenceHandler mHandler;


    private Button mMoveTopButton;
    private ImageView mAdvertiseImg;
    /**
     * Bound by ButterKnife rather than by findViewById, so it has to be bound before
     * initRefreshList runs.
     */
    @BindView(R.id.goods_list_refresh_view)
    SwipeRefreshLayout mRefreshableView;
    private TextView mTabTypeAll;
    private TextView mTabTypeSaleNum;
    private TextView mTabTypePrice;
    private TextView mTabTypeFilter;
    private View mTabTypeLine;
    /**
     * Drives paging: it calls changeToNextPage when the grid needs more items.
     */
    private ScrollPageManage mScrollPageManage;

    /**
     * MallModel gets its result callback here, before onCreate, so no reply can arrive without a
     * receiver.
     */
    public GoodsCategoryListActivity() {
        mMallModel = new MallModel(new MyMallModelResult());
        mHandler = new MyWeakReferenceHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps after super.onCreate use views from initView, fields from initData and the
        // bound refresh view, so these must already be set when they run.
        super.onCreate(savedInstanceState);
        initRefreshList();
        initMorePageList();
        // Colours the tabs for the default order before any data arrives.
        changeTabMenuStyle();
        // Shows the selected-filter tag at once when a filterName extra preset a sub-category in
        // initData.
        chooseOtherFilterUpdate();
        initRequest();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_goods_category_list;
    }

    @Override
    public void initClick() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens the list with no preset sub-category filter.
     */
    public static void startActivity(Context context, int categoryId) {
        startActivity(context, categoryId, null);
    }

    /**
     * filterName may be null; initData treats null or empty as no preset filter.
     */
    public static void startActivity(Context context, int categoryId, String filterName) {
        Intent intent = new Intent(context, GoodsCategoryListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("filterName", filterName);
        context.startActivity(intent);
    }

    /**
     * 转向其他页
     */
    private void turnToOtherPage(int type, String param) {
        // A null link does nothing; numeric types are parsed only when Util.isNumeric accepts the
        // text, so bad ids are skipped instead of reaching parseInt.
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
                        // Opens another copy of this screen for the linked category.
                        GoodsCategoryListActivity.startActivity(this, categoryId);
                    }
                    break;
                case TURN_TO_TYPE_LINKS:
                    //跳转到H5页
                    BaseWebActivity.startActivity(this, param);
                    break;
            }
        }
    }


    @Override
    public void initView() {
        mEmptyView = findViewById(R.id.goods_category_list_empty_area);
        mProductGridView = (HeaderGridView) findViewById(R.id.product_list);
        // Inflated with no parent because it becomes a grid header, not a child of an existing
        // layout.
        View headView = getLayoutInflater().inflate(R.layout.listhead_goods_category_list, null);
        mAdvertiseImg = (ImageView) headView.findViewById(R.id.goods_category_list_advertise_img);
        mAdvertiseImg.setOnClickListener(this);
        mGuessClassifiGridView = (GridView) headView.findViewById(R.id.product_detail_quick_category_list);
        mGoodsCategoryAdapter = new GoodsCategoryAdapter(this);
        mGuessClassifiGridView.setAdapter(mGoodsCategoryAdapter);
        mGuessClassifiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hot sub-category tap applies the filter at once, with no confirm. Resetting
                // the popup index to -1 clears any highlight left in the popup's other grid.
                mChoosedOtherFilter = mGoodsListClassifi.get(position);
                mChoosedOtherIndex = -1;
                chooseOtherFilterUpdate();
                initGoodsList();
                closeFilterPlan();
            }
        });
        mProductGridView.addHeaderView(headView);
        mGoodsListAdapter = new GoodsListAdapter(this, mGoodsLists);
        mProductGridView.setAdapter(mGoodsListAdapter);
        mProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below 2 are treated as the header's cells, so goods index = position -
                // 2; position 5 opens mGoodsLists item 3. The size check skips cells past the
                // loaded data.
                if (position >= 2 && mGoodsLists.size() > position - 2) {
                    GoodsListResult.Goods goods = mGoodsLists.get(position - 2);
                    MallDetailsActivity.startActivity(GoodsCategoryListActivity.this, goods.getGoodsId());
                }
            }
        });
        //初始化搜索栏
        mTabTypeAll = (TextView) findViewById(R.id.goods_category_list_all);
        mTabTypeSaleNum = (TextView) findViewById(R.id.goods_category_list_salenum);
        mTabTypePrice = (TextView) findViewById(R.id.goods_category_list_price);
        mTabTypeFilter = (TextView) findViewById(R.id.goods_category_list_filter);
        mTabTypeLine = findViewById(R.id.product_detail_tab_menu_splie_line);
        mTabTypeAll.setOnClickListener(this);
        mTabTypeSaleNum.setOnClickListener(this);
        // The price and filter tabs listen on their enclosing areas, so taps on the arrow icons
        // count too; onClick switches on these area ids.
        findViewById(R.id.goods_category_list_price_area).setOnClickListener(this);
        findViewById(R.id.goods_category_list_filter_area).setOnClickListener(this);
        // Inflated once and reused by each new PopupWindow created in showFilterPopuWindow.
        mPopupView = LayoutInflater.from(this).inflate(R.layout.good_category_list_popwindow, null);
        mPopupView.findViewById(R.id.filter_popwind_space_area).setOnClickListener(this);
        mPopupView.findViewById(R.id.goods_category_popupwindow_confirm).setOnClickListener(this);
        //筛选部分
        mGoodsFilterArea = findViewById(R.id.goods_list_choosed_filter_area);
        mGoodsFilterOtherArea = findViewById(R.id.goods_list_choosed_filter_other);
        mGoodsFilterPriceArea = findViewById(R.id.goods_list_choosed_filter_price);
        mGoodsFilterOtherText = (TextView) findViewById(R.id.goods_list_choosed_filter_other_tag);
        mGoodsFilterPriceText = (TextView) findViewById(R.id.goods_list_choosed_filter_price_tag);
        mFilterOtherCloseBt = (Button) findViewById(R.id.goods_list_choosed_filter_other_close);
        mFilterPriceCloseBt = (Button) findViewById(R.id.goods_list_choosed_filter_price_close);
        mFilterClearAllBt = (Button) findViewById(R.id.goods_list_choosed_filter_clearall_bt);
        mFilterOtherCloseBt.setOnClickListener(this);
        mFilterPriceCloseBt.setOnClickListener(this);
        mFilterClearAllBt.setOnClickListener(this);
        mMoveTopButton = (Button) findViewById(R.id.goods_list_move_top_bt);
        mMoveTopButton.setOnClickListener(this);

    }

    public void initRefreshList() {
        // A refresh goes through the handler as HAND_REFRESH_DATA, which reloads page 1.
        mRefreshableView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mHandler.sendEmptyMessage(HAND_REFRESH_DATA);
                // 一秒后收起刷新动画
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mRefreshableView.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        mRefreshableView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }


    public void initMorePageList() {
        // Needs mGoodsListAdapter and mProductGridView, so it has to run after initView.
        mScrollPageManage = new ScrollPageManage(mGoodsListAdapter, mProductGridView, PAGE_SIZE, false, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int currentPage) {
                mCurrentPage = currentPage;
                requestGoodsList();
            }
        });
        mScrollPageManage.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible position passes 10; at 11
                // it shows, and at 10 or below it hides.
                if (firstVisibleItem > 10) {
                    mMoveTopButton.setVisibility(View.VISIBLE);
                } else {
                    mMoveTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initData() {
        mTabChoosedColor = getResources().getColor(R.color.color_global_1);
        mTabNoChooseColor = getResources().getColor(R.color.color_global_3);
        // -1 is what requests get when the extra is absent.
        mCategoryId = getIntent().getIntExtra("categoryId", -1);
        String filterName = getIntent().getStringExtra("filterName");
        // A preset filter reuses the same category id, so the request category does not change,
        // but the filter tag is shown and the hot grid is hidden.
        if (filterName != null && !filterName.isEmpty()) {
            mChoosedOtherFilter = new ClassifiFilterOther();
            mChoosedOtherFilter.setCatId(mCategoryId);
            mChoosedOtherFilter.setCatName(filterName);
        }
        mCurrentOrder = ORDER_ALL;   //默认全部列表，销量排序，价格排序
        mUpdown = ORDER_DOWN;
        mMinePrice = 0;
        mMaxPrice = 0;
    }

    /**
     * Clearing the lists before the requests stops their replies, which are appended, from adding
     * to old entries.
     */
    private void initRequest() {
        mGoodsListClassifi.clear();
        mClassifiFilterPrices.clear();
        mClassifiFilterOthers.clear();
        // The second argument selects the destination of the reply: 1 fills the header's hot grid
        // and 0 fills the popup's sub-category list.
        mMallModel.requestGoodsListClassifi(mCategoryId, 1);
        mMallModel.requestClassifiFilterPrice(mCategoryId);
        mMallModel.requestGoodsListClassifi(mCategoryId, 0);
        mMallModel.requestGoodsListAdvertise();
        initGoodsList();
    }

    /**
     * Shared reset for every query change: page 1, cleared list, hidden back-to-top button and a
     * notified adapter, so stale items are not shown while the new page loads.
     */
    private void initGoodsList() {
        mCurrentPage = 1;
        mGoodsLists.clear();
        mMoveTopButton.setVisibility(View.GONE);
        mGoodsListAdapter.notifyDataSetChanged();
        requestGoodsList();
    }

    private void requestGoodsList() {
        // A chosen sub-category replaces the screen's category in the request; otherwise
        // mCategoryId (possibly -1) is sent.
        int categoryId = mCategoryId;
        if (mChoosedOtherFilter != null) {
            categoryId = mChoosedOtherFilter.getCatId();
        }
        // The last argument is half of DimenUtil.getScreenWidth; a width of 1080 sends 540.
        mMallModel.requestGoodsList(categoryId, mCurrentOrder, mUpdown, mMinePrice, mMaxPrice, mCurrentPage, PAGE_SIZE, DimenUtil.getScreenWidth(this) / 2);
    }

    /**
     * 刷新广告栏
     */
    private void updateAdvertiseView() {
        // Replies can arrive after the screen starts closing; the check skips view work then.
        if (!isFinishing()) {
            // The advert image is hidden when there is no advert or it has no picture.
            if (mGoodsListAdvertise != null && mGoodsListAdvertise.getPic() != null) {
                mAdvertiseImg.setVisibility(View.VISIBLE);
                mBitmapCache.loadBitmaps(mAdvertiseImg, mGoodsListAdvertise.getPic());
            } else {
                mAdvertiseImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every tab is reset to the unselected colour first, so exactly one order tab ends up
     * highlighted.
     */
    private void changeTabMenuStyle() {
        mTabTypeAll.setTextColor(mTabNoChooseColor);
        mTabTypeSaleNum.setTextColor(mTabNoChooseColor);
        mTabTypePrice.setTextColor(mTabNoChooseColor);
        if (mCurrentOrder.equals(ORDER_ALL)) {
            mTabTypeAll.setTextColor(mTabChoosedColor);
        } else if (mCurrentOrder.equals(ORDER_SALE)) {
            mTabTypeSaleNum.setTextColor(mTabChoosedColor);
        } else if (mCurrentOrder.equals(ORDER_PRICE)) {
            mTabTypePrice.setTextColor(mTabChoosedColor);
        }
        // Leaving the price order puts back the neutral arrow; under price, the arrow set by
        // changePriceArrow is kept.
        if (!mCurrentOrder.equals(ORDER_PRICE)) {
            mTabTypePrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_of_good_sprice, 0);
        }
    }

    /**
     * 更新价格的箭头
     */
    private void changePriceArrow() {
        // Flips the direction and shows the matching arrow. From the initial ORDER_DOWN, the first
        // price tap sends ORDER_UP with the small arrow and the next sends ORDER_DOWN with the big
        // arrow.
        if (mUpdown == ORDER_UP) {
            mUpdown = ORDER_DOWN;
            mTabTypePrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_of_good_sprice_big, 0);
        } else if (mUpdown == ORDER_DOWN) {
            mUpdown = ORDER_UP;
            mTabTypePrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_of_good_sprice_small, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Every case that breaks falls through to changeTabMenuStyle below; only a tap on the
        // advert with no advert loaded returns early and skips it.
        switch (v.getId()) {
            case R.id.goods_category_list_all:
                mCurrentOrder = ORDER_ALL;
                initGoodsList();
                closeFilterPlan();
                break;
            case R.id.goods_category_list_salenum:
                mCurrentOrder = ORDER_SALE;
                initGoodsList();
                closeFilterPlan();
                break;
            case R.id.goods_category_list_price_area:
                // Tapping price again while already on price still flips the direction, and the
                // list reloads in the new direction.
                mCurrentOrder = ORDER_PRICE;
                changePriceArrow();
                initGoodsList();
                closeFilterPlan();
                break;
            case R.id.goods_category_list_filter_area:
                // The popup field is null once dismissed, so this toggles between open and closed.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    closeFilterPlan();
                } else {
                    showFilterPopuWindow();
                    mTabTypeFilter.setTextColor(mTabChoosedColor);
                    mTabTypeFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_of_good_pack_up, 0);
                }
                break;
            case R.id.goods_list_choosed_filter_other_close:
                // Clears the sub-category filter so the next request falls back to mCategoryId.
                hideOtherFilterTag();
                initGoodsList();
                break;
            case R.id.goods_list_choosed_filter_price_close:
                hidePriceFilterTag();
                initGoodsList();
                break;
            case R.id.goods_list_choosed_filter_clearall_bt:
                Log.e("GoodsFilter", "goods_list_choosed_filter_clearall_bt GONE");
                // The whole tag bar is closed here before both hide calls, which also reset their
                // own fields.
                mGoodsFilterArea.setVisibility(View.GONE);
                mGoodsFilterArea.setTag("close");

                hideOtherFilterTag();
                hidePriceFilterTag();
                initGoodsList();
                break;
            case R.id.goods_list_move_top_bt:
                mProductGridView.setSelection(0);
                break;
            case R.id.filter_popwind_space_area:
                closeFilterPlan();
                break;
            case R.id.goods_category_popupwindow_confirm:
                // The price choice is applied before the sub-category choice. A popup index of -1
                // leaves any earlier sub-category filter, such as one from the hot grid or the
                // intent, in place.
                choosePriceFilterUpdate();
                if (mChoosedOtherIndex >= 0) {
                    mChoosedOtherFilter = mClassifiFilterOthers.get(mChoosedOtherIndex);
                }
                chooseOtherFilterUpdate();
                initGoodsList();
                closeFilterPlan();
                break;
            case R.id.goods_category_list_advertise_img:
                // break is inside the check so a missing advert reaches the return and skips
                // restyling.
                if (mGoodsListAdvertise != null) {
                    turnToOtherPage(mGoodsListAdvertise.getLinkType(), mGoodsListAdvertise.getLink());
                    break;
                }
                return;
        }
        changeTabMenuStyle();
    }

    /**
     * 更新选择价格筛选条目
     */
    private void choosePriceFilterUpdate() {
        //有选中则显示heaview选中标签栏
        if (mChoosedPriceFilter != null) {
            // Copies the chosen range into the query fields; with min 100 and max 200 the tag
            // reads "100~200". With nothing chosen, the bounds and the tag stay as they were.
            mMinePrice = mChoosedPriceFilter.getMin();
            mMaxPrice = mChoosedPriceFilter.getMax();
            Log.e("GoodsFilter", "choosePriceFilterUpdate VISIBLE");
            mGoodsFilterArea.setVisibility(View.VISIBLE);
            mGoodsFilterArea.setTag("open");
            mGoodsFilterPriceArea.setVisibility(View.VISIBLE);
            mGoodsFilterPriceArea.setTag("open");
            mGoodsFilterPriceText.setText(mMinePrice + "~" + mMaxPrice);
        }
    }

    /**
     * 更新具体类型选择的条目
     */
    private void chooseOtherFilterUpdate() {
        // The hot sub-category grid is hidden while a sub-category filter is active;
        // hideOtherFilterTag shows it again.
        if (mChoosedOtherFilter != null) {
            Log.e("GoodsFilter", "chooseOtherFilterUpdate VISIBLE");
            mGoodsFilterArea.setVisibility(View.VISIBLE);
            mGoodsFilterArea.setTag("open");
            mGoodsFilterOtherArea.setVisibility(View.VISIBLE);
            mGoodsFilterOtherArea.setTag("open");
            mGoodsFilterOtherText.setText(mChoosedOtherFilter.getCatName());
            mGuessClassifiGridView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏选中价格标签
     */
    private void hidePriceFilterTag() {
        // Clears the price filter and its popup highlight and resets the bounds to 0, which the
        // next request sends.
        mGoodsFilterPriceArea.setVisibility(View.GONE);
        mGoodsFilterPriceArea.setTag("close");
        mMinePrice = 0;
        mMaxPrice = 0;
        mChoosedPriceFilter = null;
        mChoosedPriceIndex = -1;
        // The bar is hidden only when the other tag is marked "close"; a tag never set is null and
        // counts as not closed.
        if ("close".equals(mGoodsFilterOtherArea.getTag())) {
            Log.e("GoodsFilter", "hidePriceFilterTag GONE");
            mGoodsFilterArea.setVisibility(View.GONE);
            mGoodsFilterArea.setTag("close");
        }
    }

    /**
     * 隐藏选中具体类型标签
     */
    private void hideOtherFilterTag() {
        // Clears the sub-category filter and its popup highlight; the price area's tag decides
        // whether the whole bar hides.
        mGoodsFilterOtherArea.setVisibility(View.GONE);
        mGoodsFilterOtherArea.setTag("close");
        mChoosedOtherFilter = null;
        mChoosedOtherIndex = -1;
        if ("close".equals(mGoodsFilterPriceArea.getTag())) {
            Log.e("GoodsFilter", "hideOtherFilterTag GONE");
            mGoodsFilterArea.setVisibility(View.GONE);
            mGoodsFilterArea.setTag("close");
        }
        mGuessClassifiGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 关闭选择筛选窗口
     */
    private void closeFilterPlan() {
        // Also resets the filter tab's colour and icon, which showing the popup had changed.
        dismisPopMenu();
        mTabTypeFilter.setTextColor(mTabNoChooseColor);
        mTabTypeFilter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_of_good_screening, 0);
    }

    /**
     * 显示筛选对话框
     */
    private void showFilterPopuWindow() {
        // A new window and new adapters are created each time, so the grids re-read the current
        // lists and highlight indexes on every opening.
        mPopupWindow = new PopupWindow(mPopupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mOtherPriceGrid = (GridView) mPopupView.findViewById(R.id.goods_category_filter_price_grid);
        mOtherFilterGrid = (GridView) mPopupView.findViewById(R.id.goods_category_filter_other_grid);
        PriceFilterGridAdapter priceFilterAdapter = new PriceFilterGridAdapter();
        OtherFilterGridAdapter otherFilterAdapter = new OtherFilterGridAdapter();
        mOtherPriceGrid.setAdapter(priceFilterAdapter);
        mOtherFilterGrid.setAdapter(otherFilterAdapter);
        mPopupWindow.showAsDropDown(mTabTypeLine);
        mOtherPriceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen range object is stored at once, but its bounds reach the query only
                // when confirm calls choosePriceFilterUpdate.
                mChoosedPriceFilter = mClassifiFilterPrices.get(position);
                // The previous highlight is found by the "price" + index tag set in getView; it is
                // null when nothing was chosen (index -1) or that cell is not bound.
                TextView choosedView = (TextView) mOtherPriceGrid.findViewWithTag("price" + mChoosedPriceIndex);
                if (choosedView != null) {
                    choosedView.setBackgroundResource(R.drawable.selector_good_category_tv_bg);
                    choosedView.setTextColor(getResources().getColor(R.color.color_global_3));
                }
                TextView itemView = (TextView) view;
                itemView.setBackgroundResource(R.drawable.button_pink_bg);
                itemView.setTextColor(getResources().getColor(R.color.color_global_8));
                mChoosedPriceIndex = position;
            }
        });

        mOtherFilterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice takes effect for requests only after confirm. Until then the grid
                // holds it but no reload happens.
                // Same tag lookup as the price grid, using the "other" prefix.
                TextView choosedView = (TextView) mOtherFilterGrid.findViewWithTag("other" + mChoosedOtherIndex);
                // With nothing chosen before, the lookup uses "other-1", finds nothing, and no
                // reset happens.
                if (choosedView != null) {
                    choosedView.setBackgroundResource(R.drawable.selector_good_category_tv_bg);
                    choosedView.setTextColor(getResources().getColor(R.color.color_global_3));
                }
                TextView itemView = (TextView) view;
                itemView.setBackgroundResource(R.drawable.button_pink_bg);
                itemView.setTextColor(getResources().getColor(R.color.color_global_8));
                mChoosedOtherIndex = position;
            }
        });
    }

    /**
     * The popupWindow is showed and then click child item ,then pop will be dismis.
     */
    private void dismisPopMenu() {
        // Nulling the field lets the filter-area click see the popup as closed.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Lists the popup's sub-categories; each cell is tagged "other" + position so the click
     * handler can find and un-highlight the previous choice.
     */
    class OtherFilterGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public OtherFilterGridAdapter() {
            mInflater = LayoutInflater.from(GoodsCategoryListActivity.this);
        }

        @Override
        public int getCount() {
            // The null check yields 0 items; the field is initialised to an empty list here.
            return mClassifiFilterOthers == null ? 0 : mClassifiFilterOthers.size();
        }

        @Override
        public Object getItem(int position) {
            return mClassifiFilterOthers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused cells are rebound in full, tag included, so a recycled view never keeps an
            // older position's tag or highlight.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.good_category_gridview_item, null);
            }
            ClassifiFilterOther classifiFilterOther = mClassifiFilterOthers.get(position);
            TextView filterText = (TextView) convertView.findViewById(R.id.category_filter_item_text);
            filterText.setText(classifiFilterOther.getCatName());
            filterText.setTag("other" + position);
            // The highlight comes from mChoosedOtherIndex, so a reopened popup shows the last
            // tapped item even if it was never confirmed.
            if (mChoosedOtherIndex == position) {
                filterText.setBackgroundResource(R.drawable.button_pink_bg);
                filterText.setTextColor(getResources().getColor(R.color.color_global_8));
            } else {
                filterText.setBackgroundResource(R.drawable.selector_good_category_tv_bg);
                filterText.setTextColor(getResources().getColor(R.color.color_global_3));
            }
            return convertView;
        }
    }

    /**
     * Same pattern as OtherFilterGridAdapter, with price ranges shown as "min~max" and tags
     * prefixed "price".
     */
    class PriceFilterGridAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public PriceFilterGridAdapter() {
            mInflater = LayoutInflater.from(GoodsCategoryListActivity.this);
        }

        @Override
        public int getCount() {
            return mClassifiFilterPrices == null ? 0 : mClassifiFilterPrices.size();
        }

        @Override
        public Object getItem(int position) {
            return mClassifiFilterPrices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.good_category_gridview_item, null);
            }
            ClassifiFilterPrice filterPrice = mClassifiFilterPrices.get(position);
            TextView filterText = (TextView) convertView.findViewById(R.id.category_filter_item_text);
            // A range of min 0 and max 50 shows as "0~50".
            filterText.setText(filterPrice.getMin() + "~" + filterPrice.getMax());
            filterText.setTag("price" + position);
            if (mChoosedPriceIndex == position) {
                filterText.setBackgroundResource(R.drawable.button_pink_bg);
                filterText.setTextColor(getResources().getColor(R.color.color_global_8));
            } else {
                filterText.setBackgroundResource(R.drawable.selector_good_category_tv_bg);
                filterText.setTextColor(getResources().getColor(R.color.color_global_3));
            }
            return convertView;
        }
    }


    /**
     * 猜你喜欢分类
     */
    class GoodsCategoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public GoodsCategoryAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mGoodsListClassifi == null ? 0 : mGoodsListClassifi.size();
        }

        @Override
        public Object getItem(int position) {
            return mGoodsListClassifi.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_goods_guess_category_item, null);
            }
            TextView categoryTitle = (TextView) convertView.findViewById(R.id.list_goods_guess_category_title);
            ClassifiFilterOther goodsListClassifi = mGoodsListClassifi.get(position);
            categoryTitle.setText(goodsListClassifi.getCatName());
            return convertView;
        }
    }


    /**
     * Every reply treats status 1 as success; any other status shows the reply's content as a
     * toast and changes nothing. A null reply is ignored.
     */
    class MyMallModelResult extends MallModelResult {

        @Override
        public void requestGoodsListResult(GoodsListResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // The category name from each successful page becomes the action bar title
                    // when the handler runs.
                    mCategoryName = result.getCatName();
                    List<GoodsListResult.Goods> goodsLists = result.getData();
                    if (goodsLists != null) {
                        // Pages are appended, which is why initGoodsList clears the list before
                        // page 1.
                        mGoodsLists.addAll(goodsLists);
                    }
                    // Sent even when the page has no goods, so the empty view and title still
                    // update.
                    mHandler.sendEmptyMessage(HAND_GOODS_CATEGORY_LIST_COMPLETED);
                }
            }
        }

        @Override
        public void requestGoodsListClassifiResult(ClassifiFilterOtherResult result, int isHot) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<ClassifiFilterOther> goodsListClassifi = result.getData();
                    if (goodsListClassifi != null) {
                        // isHot == 1 feeds the header grid and notifies it; the other list feeds
                        // only the popup, whose adapter is built fresh when the popup opens.
                        if (isHot == 1) {
                            mGoodsListClassifi.addAll(goodsListClassifi);
                            mHandler.sendEmptyMessage(HAND_GOODS_CLASSIFI_COMPLETED);
                        } else {
                            mClassifiFilterOthers.addAll(goodsListClassifi);
                        }
                    }
                }
            }
        }

        @Override
        public void requestClassifiFilterPriceResult(ClassifyFilterPriceResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<ClassifiFilterPrice> classifyFilterPrice = result.getData();
                    if (classifyFilterPrice != null) {
                        // No message is posted, since the price list is read only when the popup
                        // creates its adapter.
                        mClassifiFilterPrices.addAll(classifyFilterPrice);
                    }
                }
            }
        }

        @Override
        public void requestGoodsListAdvertiseResult(GoodsListAdvertiseResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    // Stored even when null; updateAdvertiseView then hides the image.
                    mGoodsListAdvertise = result.getData();
                    mHandler.sendEmptyMessage(HAND_GOODS_ADVERTISE_COMPLETED);
                }
            }
        }
    }

    /**
     * Static, holding the activity only through WeakReferenceHandler, which passes it in as ref on
     * each message.
     */
    static class MyWeakReferenceHandler extends WeakReferenceHandler<GoodsCategoryListActivity> {
        public MyWeakReferenceHandler(GoodsCategoryListActivity ref) {
            super(ref);
        }

        @Override
        protected void handleMessage(GoodsCategoryListActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_GOODS_CATEGORY_LIST_COMPLETED:
                    // A null category name sets an empty title instead.
                    if (ref.mCategoryName != null) {
                        ref.customCommonActionBar(ref.mCategoryName);
                    } else {
                        ref.customCommonActionBar("");
                    }
                    // The empty view follows the combined list, so it shows only when no page has
                    // delivered goods.
                    if (ref.mGoodsLists.isEmpty()) {
                        ref.mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        ref.mEmptyView.setVisibility(View.GONE);
                    }
                    ref.mGoodsListAdapter.notifyDataSetChanged();
                    break;
                case HAND_GOODS_CLASSIFI_COMPLETED:
                    ref.mGoodsCategoryAdapter.notifyDataSetChanged();
                    break;
                case HAND_GOODS_ADVERTISE_COMPLETED:
                    ref.updateAdvertiseView();
                    break;
                case HAND_REFRESH_DATA:
                    // Pull-to-refresh reloads page 1 with the current order and filters; the
                    // filter lists and advert are not requested again.
                    ref.initGoodsList();
                    break;
            }
        }
    }


}
