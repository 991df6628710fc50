/*
 * Robolectric tests for the mall tab that run against a fresh backend per test, opening goods,
 * search, brands, buyer shows, reviews and category sorting. Unlike the shopping tests, setUp does
 * not log in; only the tests that write to the cart or the favourites call logIn themselves.
 * openMallTab builds MainActivity into the field main, which fromMallTab and the tests then start
 * screens from; next follows each started intent and builds that screen. Assertions read names and
 * texts from adapter-built rows and, for the cart and favourites, from backend.store().
 */
package com.eltalin.xys.module.mall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.mall.view.activity.BoboShowActivity;
import com.eltalin.xys.module.mall.view.activity.GoodsCategoryListActivity;
import com.eltalin.xys.module.mall.view.activity.GoodsSearchActivity;
import com.eltalin.xys.module.mall.view.activity.MallBrandChoicenessActivity;
import com.eltalin.xys.module.mall.view.activity.MallBrandGoodActivity;
import com.eltalin.xys.module.mall.view.activity.MallCartActivity;
import com.eltalin.xys.module.mall.view.activity.MallDetailsActivity;
import com.eltalin.xys.module.mall.view.activity.MallGoodEvaluationActivity;
import com.eltalin.xys.net.entry.GoodsListResult;
import com.google.gson.JsonObject;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall tab, a goods' details, adding it to the cart and to the favourites. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    private BackendServer backend;
    /**
     * Set by openMallTab, which must run before anything reads main; each call replaces it with a
     * new MainActivity.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the mall tab and waits for its list. */
    private ListView openMallTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mall).performClick();
        final ListView[] list = new ListView[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list view is looked up on every poll because it may not exist until the mall
                // tab's content has been created.
                list[0] = (ListView) main.findViewById(R.id.malllist_listview);
                // A count above zero waits for the first load instead of an exact number of rows.
                return list[0] != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }

    private static String rowName(ListView list, int position) {
        // The name is read from a freshly built row view, not from the one on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.mall_list_name)).getText().toString();
    }

    @Test
    public void opensAGoodFromTheMallTabAndAddsItToCartAndFavourites() throws Exception {
        // Logging in is needed here, since the test writes to the cart and the favourites.
        AppTestSupport.logIn("13800000001", "123456");
        ListView list = openMallTab();
        // best sellers first
        assertEquals("头戴式监听耳机", rowName(list, 0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // Read without waiting, because the item click starts the details screen at once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MallDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(MallDetailsActivity.class, next).setup().get();
        AppTestSupport.waitForText(details.findViewById(R.id.mall_details_name), "降噪蓝牙耳机");
        assertEquals("¥199.00", ((TextView) details.findViewById(R.id.mall_details_price)).getText().toString());
        assertEquals("查看评价(2)", ((TextView) details.findViewById(R.id.mall_details_evaluation)).getText().toString());

        details.findViewById(R.id.mall_details_add_cart).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "加入购物车成功".equals(AppTestSupport.toastText());
            }
        });
        // After the add, the cart row for goods 1 holds a count of 2, so the details screen opened
        // is goods 1.
        assertEquals(2, backend.store().where("cart", "goodsId", "1").get(0).get("num").getAsInt());

        details.findViewById(R.id.mall_details_collect).performClick();
        AppTestSupport.waitForText(details.findViewById(R.id.mall_details_collect), "已收藏");
        // Collecting creates a favourite record for user 10001 and goods 1; the second click below
        // removes it again, and the button text switches back.
        assertNotNull(findFav(10001, 1));
        details.findViewById(R.id.mall_details_collect).performClick();
        AppTestSupport.waitForText(details.findViewById(R.id.mall_details_collect), "收藏");
        assertTrue(findFav(10001, 1) == null);
    }

    /** Opens the mall tab and taps the entry with id on its top bar; answers the screen it opens, built. */
    private <T extends Activity> T fromMallTab(int entryId, Class<T> screen) throws Exception {
        // Every call builds a new MainActivity, so browsesBrandsAndBuyerShows opens its second
        // screen from a new main.
        openMallTab();
        main.findViewById(entryId).performClick();
        return next(main, screen);
    }

    private static <T extends Activity> T next(final Activity from, Class<T> screen) throws Exception {
        final Intent[] intent = new Intent[1];
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(from).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        assertEquals(screen.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    /** The texts of each row of an adapter view, once it holds rows rows. */
    private static List<List<String>> rows(final AdapterView<?> list, final int rows) throws Exception {
        // Waits for the exact count, then builds each row anew and collects its texts in order.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
        List<List<String>> out = new ArrayList<List<String>>();
        for (int i = 0; i < rows; i++) {
            out.add(AppTestSupport.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Search: a keyword lists the goods whose names hold it, a new search replaces the list, a miss says so. */
    @Test
    public void searchesGoodsByKeyword() throws Exception {
        Activity search = fromMallTab(R.id.malllist_search, GoodsSearchActivity.class);
        ListView list = (ListView) search.findViewById(R.id.search_goods_listview);
        EditText input = (EditText) search.findViewById(R.id.goods_input);
        input.setText("耳机");
        search.findViewById(R.id.goods_search_button).performClick();
        // A row's first text is the good's name; the keyword matches two goods.
        assertEquals("降噪蓝牙耳机", rows(list, 2).get(0).get(0));

        input.setText("口红");
        search.findViewById(R.id.goods_search_button).performClick();
        assertEquals("丝绒哑光口红", rows(list, 1).get(0).get(0));
        // The view is passed as null; only the position and id are given to the click.
        list.performItemClick(null, 0, 0);
        // The lipstick is goods 4, passed to the details screen as the goodsId extra.
        assertEquals(4, next(search, MallDetailsActivity.class).getIntent().getIntExtra("goodsId", 0));

        input.setText("手机");
        search.findViewById(R.id.goods_search_button).performClick();
        AppTestSupport.waitForText(search.findViewById(R.id.search_not_find), "没有找到相关商品");
        // On a miss the list is hidden and only the not-found text shows.
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Brands list their goods; a buyer show leads to its goods. */
    @Test
    public void browsesBrandsAndBuyerShows() throws Exception {
        Activity brands = fromMallTab(R.id.malllist_brand, MallBrandChoicenessActivity.class);
        AdapterView<?> grid = (AdapterView<?>) brands.findViewById(R.id.mall_band_grid);
        // Row 1 of the brand grid is the brand this assertion names, and its two goods follow once
        // it is tapped.
        assertTrue(rows(grid, 2).get(1).contains("红韵 RedCharm"));
        grid.performItemClick(null, 1, 1);
        Activity brandGoods = next(brands, MallBrandGoodActivity.class);
        List<List<String>> goods = rows((AdapterView<?>) brandGoods.findViewById(R.id.mall_brand_good_grid), 2);
        assertTrue(goods.get(0).contains("头戴式监听耳机") && goods.get(1).contains("丝绒哑光口红"));

        Activity shows = fromMallTab(R.id.malllist_bobo_show, BoboShowActivity.class);
        ListView list = (ListView) shows.findViewById(R.id.boboshow_list);
        assertTrue(rows(list, 2).get(0).contains("耳机开箱"));
        // The buyer show's turn-to button opens the goods that show belongs to.
        list.getAdapter().getView(0, null, list).findViewById(R.id.bobo_show_turn_to).performClick();
        assertEquals(1, next(shows, MallDetailsActivity.class).getIntent().getIntExtra("goodsId", 0));
    }

    /** A good's reviews, newest first; an anonymous one hides its writer. */
    @Test
    public void showsTheReviewsOfAGood() throws Exception {
        ListView list = openMallTab();
        // Row 1 of the mall list is the good that has two reviews.
        list.performItemClick(null, 1, 1);
        Activity details = next(main, MallDetailsActivity.class);
        AppTestSupport.waitForText(details.findViewById(R.id.mall_details_evaluation), "查看评价(2)");
        details.findViewById(R.id.mall_details_evaluation).performClick();
        Activity reviews = next(details, MallGoodEvaluationActivity.class);
        ListView comments = (ListView) reviews.findViewById(R.id.good_evaluation_list);
        // the list's first row is its header
        List<List<String>> rows = rows(comments, 3);
        // Row 1 is the newest review, written anonymously; row 2 shows its writer.
        assertTrue(rows.get(1).contains("匿名用户") && rows.get(1).contains("还可以"));
        assertTrue(rows.get(2).contains("音质很好，降噪明显") && !rows.get(2).contains("匿名用户"));
    }

    /** A category's goods (opened from the cart's banner) follow the sort tabs: all, price up and down, sales. */
    @Test
    public void categoryListFollowsSortTabs() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        ListView list = openMallTab();
        // Row 0 of the mall list opens a details screen whose cart icon leads to the cart.
        list.performItemClick(null, 0, 0);
        Activity details = next(main, MallDetailsActivity.class);
        details.findViewById(R.id.mall_details_cart).performClick();
        Activity cart = next(details, MallCartActivity.class);
        // Waiting for the banner text makes sure the cart has loaded before its banner is tapped.
        AppTestSupport.waitForText(cart.findViewById(R.id.mall_cart_advertise_text), "满199包邮");
        cart.findViewById(R.id.cart_inset_layout).performClick();
        Activity category = next(cart, GoodsCategoryListActivity.class);

        AdapterView<?> grid = (AdapterView<?>) category.findViewById(R.id.product_list);
        assertEquals(Arrays.asList("头戴式监听耳机", "录音麦克风套装", "降噪蓝牙耳机"), goodsNames(grid));
        // The first tap on the price tab sorts by price ascending and the second by price
        // descending; the sales tab then gives the best seller first.
        category.findViewById(R.id.goods_category_list_price_area).performClick();
        assertEquals(Arrays.asList("头戴式监听耳机", "降噪蓝牙耳机", "录音麦克风套装"), goodsNames(grid));
        category.findViewById(R.id.goods_category_list_price_area).performClick();
        assertEquals(Arrays.asList("录音麦克风套装", "降噪蓝牙耳机", "头戴式监听耳机"), goodsNames(grid));
        category.findViewById(R.id.goods_category_list_salenum).performClick();
        assertEquals(Arrays.asList("头戴式监听耳机", "降噪蓝牙耳机", "录音麦克风套装"), goodsNames(grid));
    }

    /** The names of the goods the grid shows, once the list of the last request (3 goods) is in. */
    private static List<String> goodsNames(final AdapterView<?> grid) throws Exception {
        // Cleared on every poll, so a name never carries over from an earlier pass or an earlier
        // list.
        final List<String> names = new ArrayList<String>();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                names.clear();
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    // Only adapter items that are Goods count; any other item the adapter holds is
                    // skipped.
                    if (grid.getAdapter().getItem(i) instanceof GoodsListResult.Goods) {
                        names.add(((GoodsListResult.Goods) grid.getAdapter().getItem(i)).getGoodsName());
                    }
                }
                // Returns once exactly three Goods are present, the size of every list this test
                // requests.
                return names.size() == 3;
            }
        });
        return names;
    }

    private JsonObject findFav(int uid, int goodsId) {
        // A linear scan over the user's favourites; null means the user has not collected this
        // good.
        for (JsonObject fav : backend.store().where("goods_favs", "uid", String.valueOf(uid))) {
            if (fav.get("goodsId").getAsInt() == goodsId) {
                return fav;
            }
        }
        return null;
    }
}
