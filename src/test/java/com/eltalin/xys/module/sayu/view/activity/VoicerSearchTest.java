/*
 * Exercises the voicer search screens against a local backend. The search screen is reached
 * through the voicer tab's button, its hot words and prompts come from the server, and a search
 * starts the results screen with the keyword. Every searched word is kept in a history per user.
 * The history helper is a static singleton, so setUp clears it before each test, and tests that
 * switch users clear the logged-in user's info between logins.
 */
package com.eltalin.xys.module.sayu.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.tools.VoicerHistorySearchHelper;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Searching voicers and posts from the voicer tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class VoicerSearchTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // the history helper keeps its database in a static; a new test starts with a new one
        Field helper = VoicerHistorySearchHelper.class.getDeclaredField("voicerHistorySearchHelper");
        // The field is private and static, so it is reached by reflection and set with a null
        // instance.
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        AppTestSupport.waitFor(condition);
    }

    /** Opens the search screen the way a user does: the voicer tab's search button. */
    private static Activity openSearch() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.voicer_search).performClick();
        // The search screen is a class nested in AirCupRemoteRequestActivity; the assertion pins
        // that the button starts exactly that one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AirCupRemoteRequestActivity.VoicerSearchNewActivity.class.getName(), intent.getComponent().getClassName());
        final Activity search = Robolectric.buildActivity(AirCupRemoteRequestActivity.VoicerSearchNewActivity.class, intent).setup().get();
        final View hot = search.findViewById(R.id.search_hot_tag_list);
        // Returns only once the hot words have loaded, so callers can use them straight away.
        waitFor(() -> AppTestSupport.texts(hot).size() > 0);
        return search;
    }

    /** Hot words, prompts while typing, then the results for users and posts; the word joins the history. */
    @Test
    public void searchesUsersAndPosts() throws Exception {
        Activity search = openSearch();
        // The hot words are shown with a space on each side, in the order the server gives them.
        assertEquals(Arrays.asList(" 语音小雨 ", " 御姐音 ", " 配音 ", " Lily "), AppTestSupport.texts(search.findViewById(R.id.search_hot_tag_list)));

        ((EditText) search.findViewById(R.id.voicer_search_editor)).setText("Li");
        final ListView prompts = (ListView) search.findViewById(R.id.search_list);
        // Typing a prefix shows the prompt list with the one matching name.
        waitFor(() -> prompts.isShown() && prompts.getChildCount() == 1);
        assertEquals(Collections.singletonList("Lily"), AppTestSupport.texts(prompts));

        ((EditText) search.findViewById(R.id.voicer_search_editor)).setText("音");
        // A character in the middle of a name also matches, so the prompts now show the other user
        // instead.
        waitFor(() -> AppTestSupport.texts(prompts).equals(Collections.singletonList("语音小雨")));
        // Searching starts the results screen; its intent is kept and used below to build that
        // screen.
        search.findViewById(R.id.tv_search).performClick();
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchDataActivity.class.getName(), intent.getComponent().getClassName());
        // After the delete icon is clicked, the history view is awaited to show the searched word
        // followed by the delete entry.
        search.findViewById(R.id.iv_delete).performClick();
        final View history = search.findViewById(R.id.search_history_listview);
        waitFor(() -> AppTestSupport.texts(history).equals(Arrays.asList("音", "删除")));

        // The results screen fills its user and post lists separately, so both are awaited before
        // checking.
        Activity results = Robolectric.buildActivity(SearchDataActivity.class, intent).setup().get();
        final ListView users = (ListView) results.findViewById(R.id.search_data_user_list);
        final ListView posts = (ListView) results.findViewById(R.id.search_data_post_list);
        waitFor(() -> users.getChildCount() > 0 && posts.getChildCount() > 0);
        // The list's texts are passed as the failure message, so a mismatch shows what was listed.
        assertTrue(AppTestSupport.texts(users).toString(), AppTestSupport.texts(users).contains("ID:10002"));
        assertTrue(AppTestSupport.texts(posts).toString(), AppTestSupport.texts(posts).contains("新人报到，擅长温柔御姐音，欢迎来听！"));
    }

    /** An empty search is refused; a hot word is searched and kept once in the history; clearing empties it. */
    @Test
    public void keepsAndClearsTheHistory() throws Exception {
        Activity search = openSearch();
        // With nothing typed, searching shows a toast and starts no screen.
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(AppTestSupport.toastTexts().contains("请输入要搜索的内容"));
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        View hot = search.findViewById(R.id.search_hot_tag_list);
        hot.findViewWithTag("配音").performClick();
        assertEquals(SearchDataActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Clicking the same hot word twice still leaves a single history entry.
        hot.findViewWithTag("配音").performClick();
        assertEquals(Collections.singletonList("配音"), VoicerHistorySearchHelper.getInstance(search).getVoicerHistoryList());

        // Clearing all empties the stored history and hides its view.
        search.findViewById(R.id.tv_delete_all).performClick();
        assertTrue(VoicerHistorySearchHelper.getInstance(search).getVoicerHistoryList().isEmpty());
        assertFalse(search.findViewById(R.id.search_history_listview).isShown());
    }

    /** A word one user searched is not in the history of another user who logs in next, and is back for the first. */
    @Test
    public void historyStaysWithItsUser() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        openSearch().findViewById(R.id.search_hot_tag_list).findViewWithTag("配音").performClick();
        // Clearing the user info logs the first user out before the second logs in.
        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());

        AppTestSupport.logIn("13800000002", "123456");
        // The second user's history is empty even though the first user searched.
        assertEquals(Collections.emptyList(), AppTestSupport.texts(openSearch().findViewById(R.id.search_history_listview)));

        UserConfigManage.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        AppTestSupport.logIn("13800000001", "123456");
        assertEquals(Arrays.asList("配音", "删除"), AppTestSupport.texts(openSearch().findViewById(R.id.search_history_listview)));
    }

    /** A word that nothing holds shows the empty notice; each search counts towards the hot words. */
    @Test
    public void showsNoneForAnUnknownWord() throws Exception {
        // Built by hand with only the keyword extra and no login, to reach the results screen
        // directly.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchDataActivity.class).putExtra("keyword", "zzz");
        final Activity results = Robolectric.buildActivity(SearchDataActivity.class, intent).setup().get();
        waitFor(() -> results.findViewById(R.id.search_data_none).isShown());
        assertFalse(results.findViewById(R.id.search_data_user_label).isShown());
        // The server counts searches per keyword, so this single search leaves a count of 1.
        assertEquals(1, backend.store().find("search_words", "keyword", "zzz").get("times").getAsInt());
    }
}
