package com.eltalin.xys.module.bbs.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 34: writing a post from a board's post list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PostWriteTest {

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

    /** The texts of the latest toast (the app shows its toasts in a view of its own). */
    private static String toast() {
        return AppTestSupport.texts(ShadowToast.getLatestToast().getView()).toString();
    }

    private static Activity openBoard(int fid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostCardsListActivity.class);
        intent.putExtra("fid", fid);
        return Robolectric.buildActivity(PostCardsListActivity.class, intent).setup().get();
    }

    /**
     * Job 34: a logged-in user writes a post in a board (the board list's "new post" choice opens
     * PostActivity); too short a text is refused before sending, a long enough one is posted and then
     * shows in the board.
     */
    @Test
    public void writesAPostThatShowsInItsBoard() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity board = openBoard(2);
        waitForText(board.getWindow().getDecorView(), "今天心情不太好，有人聊聊吗？");
        PostActivity.startActivity(board, 2, "情感树洞", 1);
        Intent next = shadowOf(board).getNextStartedActivity();
        final Activity post = Robolectric.buildActivity(PostActivity.class, next).setup().get();
        final int threads = backend.store().table("threads").size();

        ((EditText) post.findViewById(R.id.post_content)).setText("太短了");
        post.findViewById(R.id.actionbar_submit_button).performClick();
        assertEquals("[内容至少10个字]", toast());
        assertEquals(threads, backend.store().table("threads").size());

        ((EditText) post.findViewById(R.id.post_content)).setText("今天去公园散步，心情好多了，谢谢大家");
        post.findViewById(R.id.actionbar_submit_button).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertEquals("[发帖成功]", toast());
        assertEquals(threads + 1, backend.store().table("threads").size());
        Activity again = openBoard(2);
        waitForText(again.getWindow().getDecorView(), "今天去公园散步，心情好多了，谢谢大家");
    }
}
