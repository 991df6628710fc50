/*
 * Robolectric tests that drive the community ("circle") tab of MainActivity against a backend
 * started for each test. Each test builds MainActivity, clicks the circle tab and waits for text
 * that the backend serves. It then clicks a sub-tab or entry and takes the intent that the click
 * started from the activity's shadow. It builds the target activity from that intent and checks
 * what it shows or what the backend's store holds. The helpers openCircleTab, openFindPage and
 * openRankPage share the opening steps, and the backend field is the only state shared between
 * setUp, the tests and tearDown.
 */
package com.eltalin.xys.module.bbs.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.SystemConfigManage;
import com.eltalin.xys.reciver.MessageConst;
import com.eltalin.xys.module.bbs.view.activity.CharmRankActivity;
import com.eltalin.xys.module.bbs.view.activity.DailyTopicActivity;
import com.eltalin.xys.module.bbs.view.activity.PostCardsListActivity;
import com.eltalin.xys.module.bbs.view.activity.ReplyMeActivity;
import com.eltalin.xys.module.bbs.view.activity.CurrentTopicActivity;
import com.eltalin.xys.module.bbs.view.activity.EventBulletinActivity;
import com.eltalin.xys.module.bbs.view.activity.RichLastRankActivity;
import com.eltalin.xys.module.bbs.view.activity.RichRankActivity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import com.eltalin.xys.module.global.view.activity.MainActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The circle tab and what a user opens from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CircleTabTest {

    /**
     * Set before every test and stopped after it; tests read its store to seed rows before an
     * activity is built or to check what a click wrote.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Tests that insert rows into the store depend on this running first, because the rows
        // must exist before any activity asks for them.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so a failed test still stops its backend
        // before the next setUp starts another.
        backend.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the tab bar exists before
     * the click; nothing here waits for data, so callers wait for text themselves.
     */
    private static Activity openCircleTab() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_circle).performClick();
        return main;
    }

    /** The circle tab recommends posts, finds boards and shows the ranking page. */
    @Test
    public void circleTabRecommendsFindsAndRanks() throws Exception {
        // Declared final because the anonymous Callable below reads it.
        final Activity main = openCircleTab();
        View root = main.getWindow().getDecorView();
        // Waiting for a recommended post's text means the first sub-tab has loaded before the test
        // switches away from it.
        AppTestSupport.waitForText(root, "新人报到，擅长温柔御姐音，欢迎来听！");
        ((View) AppTestSupport.viewWithText(root, "发现").getParent()).performClick();
        // The find page counts as loaded once a board name shows.
        AppTestSupport.waitForText(root, "配音交流");
        ((View) AppTestSupport.viewWithText(root, "排行榜").getParent()).performClick();
        // The ranking rows may not exist right after the click; findViewById returns null until
        // then, and clicking the row early would throw a NullPointerException.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.rl_charm_week) != null;
            }
        });
        main.findViewById(R.id.rl_charm_week).performClick();
        // The shadow records the intent rather than launching it, so the test inspects its target
        // and extras directly.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CharmRankActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, because the weekly charm row has to pass 2.
        assertEquals(2, next.getIntExtra("mTopVoiceSecondType", 0));
    }

    /** A board opened from the find page lists its posts; the user follows and unfollows it. */
    @Test
    public void boardListsPostsAndIsFollowedAndUnfollowed() throws Exception {
        // Logging in before any activity is built puts the session in place when the screens load.
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = openCircleTab();
        View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "发现");
        ((View) AppTestSupport.viewWithText(root, "发现").getParent()).performClick();
        // Later waits and the row click search only this list, not the whole window.
        ListView boards = (ListView) main.findViewById(R.id.advice_circle_list);
        AppTestSupport.waitForText(boards, "情感树洞");
        AppTestSupport.clickRow(boards, "情感树洞");
        Intent next = shadowOf(main).getNextStartedActivity();
        // Building the board activity from the captured intent hands it the extras that the board
        // row set.
        Activity board = Robolectric.buildActivity(PostCardsListActivity.class, next).setup().get();
        final View boardRoot = board.getWindow().getDecorView();
        AppTestSupport.waitForText(boardRoot, "今天心情不太好，有人聊聊吗？");
        // the board's head, which sets the follow buttons when it arrives (the post rows show the board's name too)
        AppTestSupport.waitFor(() -> "情感树洞".equals(((TextView) board.findViewById(R.id.post_list_theme_name)).getText().toString()));

        // Clicking the not-followed button should swap the two buttons once the request returns,
        // so the test waits for the followed one to show.
        board.findViewById(R.id.post_list_noattention_button).performClick();
        waitForShown(board.findViewById(R.id.post_list_attentioned_button));
        // One forum_favs row for fid "2" shows that the follow reached the backend; the test takes
        // "2" as the id of the board it opened.
        assertEquals(1, backend.store().where("forum_favs", "fid", "2").size());
        board.findViewById(R.id.post_list_attentioned_button).performClick();
        waitForShown(board.findViewById(R.id.post_list_noattention_button));
        // After the unfollow the count falls back to 0, so the row was removed rather than left
        // behind.
        assertEquals(0, backend.store().where("forum_favs", "fid", "2").size());
    }

    /** The find page's topic image opens the daily topics, which list the stored topics. */
    @Test
    public void findPageOpensDailyTopics() throws Exception {
        Activity main = openCircleTab();
        View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "发现");
        ((View) AppTestSupport.viewWithText(root, "发现").getParent()).performClick();
        // The topic title with its # marks shows that the topic area is filled, and the image
        // click needs that data.
        AppTestSupport.waitForText(root, "#你最喜欢的声音#");
        main.findViewById(R.id.today_topic_image).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity topics = Robolectric.buildActivity(DailyTopicActivity.class, next).setup().get();
        View topicRoot = topics.getWindow().getDecorView();
        AppTestSupport.waitForText(topicRoot, "周末去哪儿");
        // texts returns a List, so contains checks for a whole view text equal to the bare title,
        // not a substring.
        assertTrue(AppTestSupport.texts(topicRoot).contains("你最喜欢的声音"));
    }

    /** The ranking page's all-time charm row opens the charm ranking, which lists the stored voicers, the second with the runner-up medal. */
    @Test
    public void rankingPageOpensCharmRanking() throws Exception {
        final Activity main = openCircleTab();
        View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "排行榜");
        ((View) AppTestSupport.viewWithText(root, "排行榜").getParent()).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.rl_charm_month) != null;
            }
        });
        main.findViewById(R.id.rl_charm_month).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity rank = Robolectric.buildActivity(CharmRankActivity.class, next).setup().get();
        // Waiting for a voicer's name means the ranking data has been bound before the medal is
        // read.
        AppTestSupport.waitForText(rank.getWindow().getDecorView(), "语音小雨");
        assertEquals(R.drawable.making_ranking_runner, secondMedal(rank));
    }

    /**
     * Looks in the number-two area first and then in its tag image. getCreatedFromResId gives the
     * resource id that the drawable was inflated from, which the caller compares with an
     * R.drawable id.
     */
    private static int secondMedal(Activity rank) {
        ImageView medal = (ImageView) rank.findViewById(R.id.topvoice_number2_area).findViewById(R.id.topvoice_tag_img);
        return shadowOf(medal.getDrawable()).getCreatedFromResId();
    }

    /**
     * The circle tab's message icon tells of unread replies, and its menu offers "reply to me", which lists the replies
     * others wrote to the user's posts.
     */
    @Test
    public void repliesToMeListOthersReplies() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // The flag is set before MainActivity is built, so the message icon should show the unread
        // drawable from the start.
        SystemConfigManage.getInstance().setUnReadReplyMe(true); // as a reply's push marks it
        Activity main = openCircleTab();
        // getLatestDialog may still return a dialog from earlier, so the one present now is kept
        // and the wait below requires a different one.
        final Dialog before = ShadowDialog.getLatestDialog();
        AppTestSupport.waitForText(main.getWindow().getDecorView(), "发现");
        // The drawable is compared by the resource it came from, because the displayed drawable
        // objects cannot be compared for equality.
        assertEquals(R.drawable.community_list_message_unread,
                shadowOf(((ImageView) main.findViewById(R.id.circle_msg_img)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.circle_msg_menu).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog must be new and must hold the reply-me item; an older or unrelated
                // dialog does not end the wait.
                return d != null && d != before && d.findViewById(R.id.dialog_circle_reply_me) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_circle_reply_me).performClick();
        // The dialog item starts the activity through main, so the intent is recorded on main's
        // shadow.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplyMeActivity.class.getName(), next.getComponent().getClassName());
        Activity replies = Robolectric.buildActivity(ReplyMeActivity.class, next).setup().get();
        View root = replies.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "怎么啦？可以和我说说");
        assertTrue(AppTestSupport.texts(root).contains("谢谢你～"));
        // This text must be absent, so the list may show only replies written to the user's posts,
        // not every reply.
        assertTrue(!AppTestSupport.texts(root).contains("狼人杀走起"));
    }

    /**
     * Returns once the topic title shows, so every caller can click topic or notice entries on the
     * find page straight away.
     */
    private static Activity openFindPage() throws Exception {
        Activity main = openCircleTab();
        View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "发现");
        ((View) AppTestSupport.viewWithText(root, "发现").getParent()).performClick();
        AppTestSupport.waitForText(root, "#你最喜欢的声音#");
        return main;
    }

    /** The find page's topic title opens the current topic, which lists the topic's posts. */
    @Test
    public void findPageOpensCurrentTopic() throws Exception {
        Activity main = openFindPage();
        main.findViewById(R.id.today_topic_title).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CurrentTopicActivity.class.getName(), next.getComponent().getClassName());
        Activity topic = Robolectric.buildActivity(CurrentTopicActivity.class, next).setup().get();
        View root = topic.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "#你最喜欢的声音#我最喜欢低沉的大叔音");
        // A board post must not appear, so the page lists only the topic's posts.
        assertTrue(!AppTestSupport.texts(root).contains("今天心情不太好，有人聊聊吗？"));
    }

    /** A post shared from the current topic leaves its paging as it was: the next pull-up shows the topic's next page. */
    @Test
    public void currentTopicShowsItsNextPageAfterAShare() throws Exception {
        for (int i = 1; i <= 10; i++) { // ten older posts of the topic: the first page is full, the tenth is on the second
            // Round-tripping thread 8 through toString and JsonParser gives a separate copy that
            // can be edited without touching the stored row.
            JsonObject t = new JsonParser().parse(backend.store().find("threads", "tid", "8").toString()).getAsJsonObject();
            // Removing tid and pid keeps the stored thread's ids off the copy before it is
            // inserted.
            t.remove("tid");
            t.remove("pid");
            t.addProperty("message", "回答" + i);
            // The day is 30 - i, zero-padded by %02d: i=1 gives 29 and i=10 gives 20. Each copy is
            // therefore older than the one before it, and copy 10, the oldest, falls to the second
            // page.
            t.addProperty("dateline", String.format("2026-11-%02d 12:00", 30 - i));
            backend.store().insert("threads", "tid", t);
        }
        Activity main = openFindPage();
        main.findViewById(R.id.today_topic_title).performClick();
        Activity topic = Robolectric.buildActivity(CurrentTopicActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) topic.findViewById(R.id.current_topic_list);
        // The list is polled because the first page arrives after setup() returns.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 11); // the header and ten posts
        // Child 0 is the header, so child 1 is the first post's row; the h1600dp qualifier gives a
        // tall screen so that rows like this are laid out.
        rows.getChildAt(1).findViewById(R.id.item_cardlist_share).performClick();
        android.os.Message shared = android.os.Message.obtain();
        shared.what = MessageConst.ShareSuccess; // as the share's listener posts it
        // The event goes through the default bus; the pull-up below checks that handling it left
        // the page count alone.
        EventBus.getDefault().post(shared);

        // Position 10 is the last of 11 adapter items; idling the main looper lets the selection
        // and layout settle before the pull-up.
        rows.setSelection(10); // scrolled to the last post
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.pullUp((ViewGroup) topic.findViewById(R.id.current_topic_refresh_view));
        // Twelve items means exactly one post arrived from the second page.
        AppTestSupport.waitFor(() -> rows.getAdapter().getCount() == 12);
        // getView(11, null, rows) builds a new row for the last position, and joining its texts
        // with toString allows a substring check for copy 10.
        assertTrue(AppTestSupport.texts(rows.getAdapter().getView(11, null, rows)).toString().contains("回答10"));
    }

    /** The notices' "all" entry opens the event bulletin, which lists the notice board's posts. */
    @Test
    public void findPageOpensEventBulletin() throws Exception {
        Activity main = openFindPage();
        // The bulletin list is checked after the activity is built, so both notices come from the
        // backend.
        main.findViewById(R.id.circle_notice_allnotice_enter).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EventBulletinActivity.class.getName(), next.getComponent().getClassName());
        Activity notices = Robolectric.buildActivity(EventBulletinActivity.class, next).setup().get();
        View root = notices.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "十二月配音大赛开始报名");
        assertTrue(AppTestSupport.texts(root).contains("社区公约更新：请文明发言"));
    }

    private static Activity openRankPage() throws Exception {
        final Activity main = openCircleTab();
        View root = main.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "排行榜");
        ((View) AppTestSupport.viewWithText(root, "排行榜").getParent()).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits on the monthly rich row, the first row that
                // richRankingAndItsLastPeriod clicks.
                return main.findViewById(R.id.rl_rich_month) != null;
            }
        });
        return main;
    }

    /**
     * The ranking page's all-time rich row opens the rich ranking, richest first, with no
     * last-period entry; a period ranking's last-period entry opens that period's last ranking tab
     * (day: yesterday, week: last week).
     */
    @Test
    public void richRankingAndItsLastPeriod() throws Exception {
        Activity main = openRankPage();
        main.findViewById(R.id.rl_rich_month).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RichRankActivity.class.getName(), next.getComponent().getClassName());
        Activity rank = Robolectric.buildActivity(RichRankActivity.class, next).setup().get();
        View root = rank.getWindow().getDecorView();
        AppTestSupport.waitForText(root, "阿强");
        java.util.List<String> texts = AppTestSupport.texts(root);
        // indexOf gives -1 for a missing name, so if the second name is missing the check fails
        // instead of passing.
        assertTrue(texts.indexOf("阿强") < texts.indexOf("小明"));
        // GONE means the all-time ranking hides the last-period entry rather than only leaving it
        // blank.
        assertEquals(View.GONE, rank.findViewById(R.id.tv_last_rank).getVisibility());

        // Every row click starts a new intent on main, and each getNextStartedActivity takes the
        // next recorded one in order.
        main.findViewById(R.id.rl_rich_week).performClick();
        Activity week = Robolectric.buildActivity(RichRankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        week.findViewById(R.id.tv_last_rank).performClick();
        Intent last = shadowOf(week).getNextStartedActivity();
        assertEquals(RichLastRankActivity.class.getName(), last.getComponent().getClassName());
        Activity lastRank = Robolectric.buildActivity(RichLastRankActivity.class, last).setup().get();
        // Pager item 1 is the last-week tab.
        assertEquals(1, ((ViewPager) lastRank.findViewById(R.id.topvoice_viewpager)).getCurrentItem());

        main.findViewById(R.id.rl_rich_today).performClick();
        Activity day = Robolectric.buildActivity(RichRankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        day.findViewById(R.id.tv_last_rank).performClick();
        Activity yesterday = Robolectric.buildActivity(RichLastRankActivity.class, shadowOf(day).getNextStartedActivity()).setup().get();
        // From the day ranking the last ranking opens on item 0, the yesterday tab.
        assertEquals(0, ((ViewPager) yesterday.findViewById(R.id.topvoice_viewpager)).getCurrentItem());
    }

    /**
     * Only VISIBLE ends the wait; INVISIBLE and GONE both keep polling.
     */
    private static void waitForShown(final View view) throws Exception {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        });
    }
}
