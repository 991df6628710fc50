package com.eltalin.xys.module.bbs.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.google.gson.JsonObject;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 33: reading a post from a post row: replying and liking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PostDetailsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitForText(final View root, final String text) throws Exception {
        try {
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return AppTestSupport.texts(root).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + AppTestSupport.texts(root));
        }
    }

    /** Opens the post of the circle tab's recommend row that shows text. */
    private static Activity openPostFromCircleTab(String text) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        waitForText(main.getWindow().getDecorView(), text);
        ListView list = (ListView) main.findViewById(R.id.circle_recommend_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                break;
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PostDetailsActivity.class, next).setup().get();
    }

    /** Job 33: a logged-in user opens a post, replies to it and likes it; both reach the store. */
    @Test
    public void readsRepliesToAndLikesAPost() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        final Activity post = openPostFromCircleTab("分享一个练习气息的小方法：每天读一段绕口令。");
        View root = post.getWindow().getDecorView();
        waitForText(root, "学到了，谢谢分享");

        ((EditText) post.findViewById(R.id.card_details_comment_text)).setText("我也试试");
        post.findViewById(R.id.card_details_submit_bt).performClick();
        waitForText(root, "我也试试");

        final TextView praise = (TextView) post.findViewById(R.id.head_card_details_praise_text);
        int before = Integer.parseInt(praise.getText().toString());
        final int likes = backend.store().where("recommends", "uid", "10001").size();
        post.findViewById(R.id.head_card_details_praise).performClick();
        assertEquals(String.valueOf(before + 1), praise.getText().toString());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.store().where("recommends", "uid", "10001").size() == likes + 1;
            }
        });
    }
}
