package com.eltalin.xys.module.mall.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.mall.view.activity.MallDetailsActivity;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 39: the mall tab, a goods' details, adding it to the cart and to the favourites. */
@RunWith(RobolectricTestRunner.class)
public class MallBrowseTest {

    private BackendServer backend;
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
                list[0] = (ListView) main.findViewById(R.id.malllist_listview);
                return list[0] != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.mall_list_name)).getText().toString();
    }

    private static Activity waitForText(final Activity activity, final int id, final String text) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
        return activity;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_content)).getText().toString();
    }

    @Test
    public void opensAGoodFromTheMallTabAndAddsItToCartAndFavourites() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        ListView list = openMallTab();
        // best sellers first
        assertEquals("头戴式监听耳机", rowName(list, 0));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MallDetailsActivity.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(MallDetailsActivity.class, next).setup().get();
        waitForText(details, R.id.mall_details_name, "降噪蓝牙耳机");
        assertEquals("¥199.00", ((TextView) details.findViewById(R.id.mall_details_price)).getText().toString());
        assertEquals("查看评价(2)", ((TextView) details.findViewById(R.id.mall_details_evaluation)).getText().toString());

        details.findViewById(R.id.mall_details_add_cart).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null && "加入购物车成功".equals(toast());
            }
        });
        assertEquals(2, backend.store().where("cart", "goodsId", "1").get(0).get("num").getAsInt());

        details.findViewById(R.id.mall_details_collect).performClick();
        waitForText(details, R.id.mall_details_collect, "已收藏");
        assertNotNull(findFav(10001, 1));
        details.findViewById(R.id.mall_details_collect).performClick();
        waitForText(details, R.id.mall_details_collect, "收藏");
        assertTrue(findFav(10001, 1) == null);
    }

    private com.google.gson.JsonObject findFav(int uid, int goodsId) {
        for (com.google.gson.JsonObject fav : backend.store().where("goods_favs", "uid", String.valueOf(uid))) {
            if (fav.get("goodsId").getAsInt() == goodsId) {
                return fav;
            }
        }
        return null;
    }
}
