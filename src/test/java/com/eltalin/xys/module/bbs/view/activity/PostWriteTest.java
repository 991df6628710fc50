package com.eltalin.xys.module.bbs.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.bean.ImageFolderBean;
import com.eltalin.xys.module.global.view.activity.MediaTypeSelectActivity;
import com.eltalin.xys.module.global.view.activity.ImageFolderListActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Writing a post from a board's post list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PostWriteTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // startBackend also switches the app's address to this server, so it has to run before any
        // activity sends a request.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // The next test's setUp starts a new server and points the app at it again.
        backend.stop();
    }

    /**
     * Runs the board screen through create, start and resume and returns at once; its list loads
     * asynchronously, so callers wait for a known text before relying on what it shows.
     */
    private static Activity openBoard(int fid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostCardsListActivity.class);
        intent.putExtra("fid", fid);
        return Robolectric.buildActivity(PostCardsListActivity.class, intent).setup().get();
    }

    /**
     * A logged-in user writes a post in a board (the board list's "new post" choice opens
     * PostActivity); too short a text is refused before sending, a long enough one is posted and then
     * shows in the board, and takes replies (comments are on until the writer turns them off).
     */
    @Test
    public void writesAPostThatShowsInItsBoard() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity board = openBoard(2);
        // Waiting for a seeded thread's text proves the board's first page has arrived before the
        // post screen is started from it.
        AppTestSupport.waitForText(board.getWindow().getDecorView(), "今天心情不太好，有人聊聊吗？");
        // This only records the intent on the board's shadow; the next two lines build
        // PostActivity from it for board 2.
        PostActivity.startActivity(board, 2, "情感树洞", 1);
        Intent next = shadowOf(board).getNextStartedActivity();
        final Activity post = Robolectric.buildActivity(PostActivity.class, next).setup().get();
        // Thread count before any submit: the short text must leave it unchanged and the valid
        // text must raise it by exactly one.
        final int threads = backend.store().table("threads").size();

        ((EditText) post.findViewById(R.id.post_content)).setText("太短了");
        post.findViewById(R.id.actionbar_submit_button).performClick();
        assertEquals("[内容至少10个字]", AppTestSupport.toastTexts().toString());
        assertEquals(threads, backend.store().table("threads").size());

        ((EditText) post.findViewById(R.id.post_content)).setText("今天去公园散步，心情好多了，谢谢大家");
        post.findViewById(R.id.actionbar_submit_button).performClick();
        // The post screen finishes only after the send, so isFinishing is the sign that the
        // request has completed.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        assertEquals("[发帖成功]", AppTestSupport.toastTexts().toString());
        assertEquals(threads + 1, backend.store().table("threads").size());
        // A second board instance is opened because the first one loaded its list before the new
        // post existed.
        Activity again = openBoard(2);
        AppTestSupport.waitForText(again.getWindow().getDecorView(), "今天去公园散步，心情好多了，谢谢大家");

        PostDetailsActivity.startActivity(again, newestThread().get("tid").getAsInt());
        Activity details = Robolectric.buildActivity(PostDetailsActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        AppTestSupport.waitForText(details.getWindow().getDecorView(), "今天去公园散步，心情好多了，谢谢大家");
        ((EditText) details.findViewById(R.id.card_details_comment_text)).setText("为你高兴");
        details.findViewById(R.id.card_details_submit_bt).performClick();
        AppTestSupport.waitFor(() -> backend.store().find("posts", "message", "为你高兴") != null);
    }

    /** The newest stored thread. */
    private JsonObject newestThread() {
        // The table must be non-empty and kept in insertion order; on an empty table get(-1) would
        // throw.
        com.google.gson.JsonArray threads = backend.store().table("threads");
        return threads.get(threads.size() - 1).getAsJsonObject();
    }

    /**
     * Same start as in the first test, but without waiting for the board's list, which the post
     * screen does not need.
     */
    private static Activity openPost(Activity board) {
        PostActivity.startActivity(board, 2, "情感树洞", 1);
        return Robolectric.buildActivity(PostActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
    }

    /**
     * Wraps the 30 s timeout so that the failure carries the latest toast, which usually says why
     * the app refused to send.
     */
    private static void submitAndWait(final Activity post) throws Exception {
        post.findViewById(R.id.actionbar_submit_button).performClick();
        try {
            AppTestSupport.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return post.isFinishing();
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("not sent; the latest toast: " + AppTestSupport.toastText());
        }
    }

    /** Waits for a dialog other than before that holds a view with id, and returns it. */
    private static Dialog newDialog(final Dialog before, final int id) throws Exception {
        // before is the dialog that was latest before the click, so an older dialog still reported
        // as latest does not count; requiring the id as well skips unrelated dialogs.
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != before && d.findViewById(id) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A poll: the board's post button offers "vote", which opens PostVoteActivity; its
     * options are sent and stored with the post, which then shows in the board.
     */
    @Test
    public void writesAPollFromTheBoard() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity board = openBoard(2);
        AppTestSupport.waitForText(board.getWindow().getDecorView(), "今天心情不太好，有人聊聊吗？");
        // Sampled before the click so newDialog can tell the post-type dialog apart from any
        // dialog shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        board.findViewById(R.id.post_card_button).performClick();
        // The vote entry starts PostVoteActivity from the board, so the intent is taken from the
        // board's shadow.
        newDialog(before, R.id.dialog_circle_post_card_vote).findViewById(R.id.dialog_circle_post_card_vote).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(PostVoteActivity.class.getName(), next.getComponent().getClassName());
        final Activity vote = Robolectric.buildActivity(PostVoteActivity.class, next).setup().get();

        ((EditText) vote.findViewById(R.id.post_content)).setText("周末大家想去哪里放松一下呢？");
        // Each option row holds its own text field with the same id, so rows are addressed by
        // their index in this group.
        ViewGroup options = (ViewGroup) vote.findViewById(R.id.activity_post_vote_item_group);
        ((EditText) options.getChildAt(0).findViewById(R.id.post_vote_choose_item_text)).setText("爬山");
        ((EditText) options.getChildAt(1).findViewById(R.id.post_vote_choose_item_text)).setText("看电影");
        submitAndWait(vote);
        JsonObject t = newestThread();
        assertEquals("周末大家想去哪里放松一下呢？", t.get("message").getAsString());
        // Options are numbered 1 and 2 in row order, and the JSON text is compared exactly, so key
        // order matters as well.
        assertEquals("[{\"id\":1,\"polloption\":\"爬山\"},{\"id\":2,\"polloption\":\"看电影\"}]", t.get("polloptions").toString());
        AppTestSupport.waitForText(openBoard(2).getWindow().getDecorView(), "周末大家想去哪里放松一下呢？");
    }

    /**
     * The vote options' rules: at most five rows (the add button then hides), never fewer than two
     * (removing then does nothing), and blank rows are left out of what is sent.
     */
    @Test
    public void voteOptionsStayBetweenTwoAndFiveAndBlankOnesAreDropped() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity board = openBoard(2);
        PostVoteActivity.startActivity(board, 2, "情感树洞", 1);
        Activity vote = Robolectric.buildActivity(PostVoteActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        ViewGroup options = (ViewGroup) vote.findViewById(R.id.activity_post_vote_item_group);
        View add = vote.findViewById(R.id.activity_post_add_choose_item);
        assertEquals(2, options.getChildCount());
        // The last child of a row is its remove control; with only two rows the click must leave
        // the count at 2.
        lastChild(options.getChildAt(0)).performClick();
        assertEquals(2, options.getChildCount());
        // 2 + 3 = 5 rows, the cap, at which point the add button turns GONE.
        for (int i = 0; i < 3; i++) {
            add.performClick();
        }
        assertEquals(5, options.getChildCount());
        assertEquals(View.GONE, add.getVisibility());
        // Removing the fifth row brings the count down to 4, below the cap, so add shows again.
        lastChild(options.getChildAt(4)).performClick();
        assertEquals(4, options.getChildCount());
        assertEquals(View.VISIBLE, add.getVisibility());

        ((EditText) vote.findViewById(R.id.post_content)).setText("你们平时几点睡觉呀大家说说");
        ((EditText) options.getChildAt(0).findViewById(R.id.post_vote_choose_item_text)).setText("十点");
        ((EditText) options.getChildAt(2).findViewById(R.id.post_vote_choose_item_text)).setText("十二点");
        submitAndWait(vote);
        // Rows at indexes 1 and 3 stay blank; the filled rows at indexes 0 and 2 are sent with ids
        // 1 and 2, numbered by order among the sent options and not by row position.
        assertEquals("[{\"id\":1,\"polloption\":\"十点\"},{\"id\":2,\"polloption\":\"十二点\"}]",
                newestThread().get("polloptions").toString());
    }

    /**
     * Casts row to ViewGroup, so a plain view throws ClassCastException; a row without children
     * gives getChildAt(-1), which returns null.
     */
    private static View lastChild(View row) {
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1);
    }

    /**
     * Photos: the photo grid's add cell offers the album (MediaTypeSelectActivity, then the
     * image folder picker); the picked image is uploaded to the stand-in, shows in the grid, opens
     * in ImageSingleDisplayActivity, and is sent with the post.
     */
    @Test
    public void postsPhotosPickedThroughTheAppsPickers() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity board = openBoard(2);
        final Activity post = openPost(board);
        // The grid ends with an add cell: one cell before any pick, two after one image.
        final GridView grid = (GridView) post.findViewById(R.id.post_image_grid);
        // Type 1 goes down the album path with a 40×30 PNG written into the cache dir.
        pickMedia(post, 1, photoFile().getAbsolutePath());
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are checked because the getChildAt(0) below needs the image cell to
                // be laid out, not only present in the adapter.
                return grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2;
            }
        });
        assertEquals(1, backend.store().where("uploads", "uid", "10001").size());
        // Cell 0 is the picked image; its image area opens the full-size viewer with the uploaded
        // file's /files/ URL.
        grid.getChildAt(0).findViewById(R.id.photo_list_image_area).performClick();
        Intent big = shadowOf(post).getNextStartedActivity();
        assertEquals(ImageSingleDisplayActivity.class.getName(), big.getComponent().getClassName());
        assertTrue(big.getStringExtra("url").contains("/files/"));
        final Activity single = Robolectric.buildActivity(ImageSingleDisplayActivity.class, big).setup().get();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.ImageView) single.findViewById(R.id.img)).getDrawable() != null;
            }
        });

        ((EditText) post.findViewById(R.id.post_content)).setText("今天拍到的照片，分享给大家看看");
        submitAndWait(post);
        JsonObject t = newestThread();
        assertEquals(1, t.getAsJsonArray("attachmentL").size());
        // After sending, the thread carries one attachment and the upload record under that uid is
        // gone, so the post has used up the pending upload.
        assertTrue(backend.store().where("uploads", "uid", "10001").isEmpty());
    }

    private static File photoFile() throws Exception {
        // Overwrites picked.png in the cache dir on each call; the compressed bitmap keeps it a
        // real PNG that the app can decode.
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Visibility: "who can see" opens VisibleSelectActivity; "only me" comes back, shows on
     * the post screen and is sent with the post, which another user's board then leaves out.
     */
    @Test
    public void choosesWhoCanSeeThePost() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity post = openPost(openBoard(2));
        post.findViewById(R.id.post_llyt_select_visible).performClick();
        // Opened for a result, so it is read with getNextStartedActivityForResult and later
        // answered through receiveResult with the same intent.
        ShadowActivity.IntentForResult toVisible = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(VisibleSelectActivity.class.getName(), toVisible.intent.getComponent().getClassName());
        Activity visible = Robolectric.buildActivity(VisibleSelectActivity.class, toVisible.intent).setup().get();
        visible.findViewById(R.id.bbs_visible_select_activity_llyt_self).performClick();
        visible.findViewById(R.id.actionbar_submit_button).performClick();
        assertTrue(visible.isFinishing());
        // Robolectric does not deliver the result by itself; the code and intent that
        // VisibleSelectActivity set are handed to the post screen's onActivityResult.
        shadowOf(post).receiveResult(toVisible.intent, shadowOf(visible).getResultCode(), shadowOf(visible).getResultIntent());
        assertEquals("仅自己可见", ((TextView) post.findViewById(R.id.post_tv_visible)).getText().toString());

        ((EditText) post.findViewById(R.id.post_content)).setText("这条只想留给自己看看的心情");
        submitAndWait(post);
        // isgroup 1 is how the stored thread records the choice made above.
        assertEquals(1, newestThread().get("isgroup").getAsInt());
        // Clears the stored user so the login screen opened next starts without the first user's
        // session.
        UserConfigManage.getInstance().clearUserInfo(org.robolectric.RuntimeEnvironment.getApplication());
        AppTestSupport.logIn("13800000002", "123456");
        View other = openBoard(2).getWindow().getDecorView();
        // Waiting for a seeded thread makes sure the list has loaded; otherwise an empty list
        // would pass the absence check below trivially.
        AppTestSupport.waitForText(other, "今天心情不太好，有人聊聊吗？");
        assertTrue(!AppTestSupport.texts(other).contains("这条只想留给自己看看的心情"));
    }

    /**
     * Hands the picker's result back through MediaTypeSelectActivity to the post screen, as the
     * album (type 1) or video (type 2) picker does.
     */
    private static void pickMedia(Activity post, int type, String path) throws Exception {
        final GridView grid = (GridView) post.findViewById(R.id.post_image_grid);
        Dialog before = ShadowDialog.getLatestDialog();
        // The add cell is the grid's last child; its dialog's second item leads to
        // MediaTypeSelectActivity.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.photo_add_button).performClick();
        newDialog(before, R.id.dialog_list_item2).findViewById(R.id.dialog_list_item2).performClick();
        ShadowActivity.IntentForResult toMedia = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(MediaTypeSelectActivity.class.getName(), toMedia.intent.getComponent().getClassName());
        Activity media = Robolectric.buildActivity(MediaTypeSelectActivity.class, toMedia.intent).setup().get();
        // Type 1 clicks the image row and any other type the video row; the next assertion checks
        // that the matching folder picker was started.
        media.findViewById(type == 1 ? R.id.gobal_media_type_select_activity_llyt_image
                : R.id.gobal_media_type_select_activity_llyt_video).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(media).getNextStartedActivityForResult();
        assertEquals(type == 1 ? ImageFolderListActivity.class.getName()
                : com.eltalin.xys.module.global.view.activity.VideoFolderListActivity.class.getName(),
                toPicker.intent.getComponent().getClassName());
        // The folder picker's result is built by hand: a type extra and a one-entry list of
        // ImageFolderBean with only path set.
        Intent picked = new Intent();
        picked.putExtra("type", type);
        ArrayList<ImageFolderBean> list = new ArrayList<ImageFolderBean>();
        ImageFolderBean bean = new ImageFolderBean();
        bean.path = path;
        list.add(bean);
        picked.putExtra("list", list);
        // Two hops: the picker's result makes MediaTypeSelectActivity finish with its own result,
        // which is then forwarded to the post screen.
        shadowOf(media).receiveResult(toPicker.intent, Activity.RESULT_OK, picked);
        assertTrue(media.isFinishing());
        shadowOf(post).receiveResult(toMedia.intent, shadowOf(media).getResultCode(), shadowOf(media).getResultIntent());
    }

    /**
     * A video: the picked video is uploaded to the OSS endpoint (the stand-in's domain), its cover and
     * object key go with the post, and the post's video opens in VideoPlayActivity.
     */
    @Test
    public void postsAVideoUploadedToOss() throws Exception {
        // a host name, as the stand-in's own domain (an IP endpoint would need the SDK's Host setting)
        PostActivity.endpoint = backend.getBaseUrl().replace("127.0.0.1", "localhost");
        AppTestSupport.logIn("13800000001", "123456");
        // The file only needs bytes for the upload; its duration and cover come from the shadow
        // retriever registered below.
        File video = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = "not really a movie, but bytes to upload".getBytes("UTF-8");
        FileOutputStream out = new FileOutputStream(video);
        out.write(bytes);
        out.close();
        // 6500 ms registered for this path; the stored duration asserted below is "6", whole
        // seconds with the fraction dropped.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "6500");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        // A frame at time 1 gives the app a cover image to take from the video.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, frame);

        final Activity post = openPost(openBoard(2));
        pickMedia(post, 2, video.getAbsolutePath());
        // The video preview area appears once the picked video has been handled.
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_Video_imageView_layout).getVisibility());
        ((EditText) post.findViewById(R.id.post_content)).setText("录了一段小视频，大家看看怎么样");
        post.findViewById(R.id.actionbar_submit_button).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return post.isFinishing();
            }
        });
        JsonObject t = newestThread();
        // On failure the message shows the whole stored thread and the latest toast.
        assertTrue(t.toString() + " " + AppTestSupport.toastText(), t.has("video"));
        String path = t.getAsJsonObject("video").get("path").getAsString();
        // The object key is the stored path from "video/" on; a path ending in video/x.mp4 gives
        // key video/x.mp4, fetched below as /video/x.mp4. Without "video/" indexOf gives -1 and
        // substring throws.
        String key = path.substring(path.indexOf("video/"));
        assertTrue(java.util.Arrays.equals(bytes, backend.object("/" + key)));
        assertEquals("6", t.getAsJsonObject("video").get("duration").getAsString());

        // board() hands back the same board each time, so its shadow's next started intent is the
        // details screen just asked for.
        PostDetailsActivity.startActivity(board(), t.get("tid").getAsInt());
        Activity details = Robolectric.buildActivity(PostDetailsActivity.class,
                shadowOf(board()).getNextStartedActivity()).setup().get();
        AppTestSupport.waitForText(details.getWindow().getDecorView(), "录了一段小视频，大家看看怎么样");
        details.findViewById(R.id.item_cardlist_show_video_play).performClick();
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(com.eltalin.xys.util.video.VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player is given a path ending in the stored path.
        assertTrue(play.getStringExtra("path").endsWith(path));
    }

    /**
     * Editing: the author's post menu offers "edit", which opens PostEditActivity filled from
     * the stored post; the edited text replaces the post's own (no second post) and shows in the board.
     */
    @Test
    public void editsOwnPostFromItsMenu() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        // Thread 3 is a seeded thread whose menu is expected to offer editing to this user.
        PostDetailsActivity.startActivity(board(), 3);
        Activity details = Robolectric.buildActivity(PostDetailsActivity.class, shadowOf(board()).getNextStartedActivity()).setup().get();
        AppTestSupport.waitForText(details.getWindow().getDecorView(), "今天心情不太好，有人聊聊吗？"); // the post's head, which its menu needs
        details.findViewById(R.id.card_details_more).performClick();
        // The menu is a PopupWindow, found through the application shadow's latest popup.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = (android.widget.ListView) menu.getContentView().findViewById(R.id.popup_post_lv_menu);
        // Rows come from the adapter's getView rather than from laid-out children, so each entry
        // is checked even if the popup's list was never laid out; each row showing the edit text
        // is clicked.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (AppTestSupport.texts(row).contains("编辑")) {
                row.performClick();
            }
        }
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(PostEditActivity.class.getName(), next.getComponent().getClassName());
        final Activity edit = Robolectric.buildActivity(PostEditActivity.class, next).setup().get();
        AppTestSupport.waitForText(edit.getWindow().getDecorView(), "今天心情不太好，有人聊聊吗？");
        assertEquals("情感树洞", ((TextView) edit.findViewById(R.id.post_title)).getText().toString());

        // Editing must not add a thread, so the count is compared again after the submit.
        final int threads = backend.store().table("threads").size();
        ((EditText) edit.findViewById(R.id.post_content)).setText("今天心情不太好，现在好多了，谢谢大家");
        // the photo grid's "take a photo" opens the camera, and its photo is uploaded and sent with the post
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera path goes through FileProvider, whose cached roots point at an earlier test's
        // external storage.
        AppTestSupport.forgetFileProviderRoots();
        // The camera path needs external storage, so the shadow is told it is mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final GridView grid = (GridView) edit.findViewById(R.id.post_image_grid);
        // cells counts the add cell, so it equals the images already present plus one.
        final int cells = grid.getAdapter().getCount();
        grid.getChildAt(cells - 1).findViewById(R.id.photo_add_button).performClick();
        // Runs pending main-looper work so the bottom dialog fragment is added and can be found by
        // its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) edit.getFragmentManager().findFragmentByTag(GlobalBottomUpListDialogFragment.class.getName()))
                .getView().findViewById(R.id.dialog_list_item1).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the photo into the temp file itself and then returns RESULT_OK with null
        // data, so the app has to read the photo from that file.
        FileOutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), PhotoManage.PHOTO_TEMP_NAME));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        photo.close();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        // One more cell once the captured photo has been added to the grid.
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == cells + 1);
        submitAndWait(edit);
        assertEquals(threads, backend.store().table("threads").size());
        // The attachments are the images already there (cells − 1) plus the new photo; a grid of 3
        // cells (2 images + add) gives 3 attachments.
        assertEquals(cells, backend.store().find("threads", "tid", "3").getAsJsonArray("attachmentL").size());
        assertEquals("今天心情不太好，现在好多了，谢谢大家", backend.store().find("threads", "tid", "3").get("message").getAsString());
        AppTestSupport.waitForText(openBoard(2).getWindow().getDecorView(), "今天心情不太好，现在好多了，谢谢大家");
    }

    /**
     * Created on first use; JUnit makes a new test instance for each test method, so each test
     * gets its own board.
     */
    private Activity board;

    private Activity board() {
        if (board == null) {
            board = openBoard(2);
        }
        return board;
    }
}
