/*
 * Drives the photo album under Robolectric against a local BackendServer with user 13800000001
 * logged in, counting the album rows the server keeps for uid 10001. One test goes from the Mine
 * tab into AlbumNewActivity, hands back a picked image file through the pick intent's result, then
 * selects and deletes it. The other tests open ImageGalleryActivity from the Mine tab's album
 * strip and delete from there. Dialog buttons are found through the fragment tag, which is the
 * dialog class's name. The view-search helpers walk the window's view tree depth-first to find the
 * first visible view with an id, or the first view with a click listener.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.ImageGalleryActivity;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The photo album (AlbumNewActivity from the Mine tab): upload, view in the gallery, delete. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Started and logged into in setUp for every test and stopped in tearDown; photos() reads its
     * album table.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds MainActivity and switches to the Mine tab, draining the looper so the tab's views and
     * loads are under way.
     */
    private static Activity mineTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private int photos() {
        // The seeded data holds one photo for uid 10001, so the counts below are one higher after
        // an upload and one lower after each delete.
        return backend.store().where("album", "uid", "10001").size();
    }

    private static void clickInDialog(Activity a, Class<?> dialog, int id) {
        // Idling first lets the dialog's fragment transaction commit, so findFragmentByTag finds
        // it and its view exists.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(dialog.getName())).getView().findViewById(id).performClick();
    }

    /**
     * Writes a real 8 by 8 PNG into the cache directory, so the file URI given back as the picked
     * image points at data that decodes.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The album opened from the Mine tab uploads a photo picked from the phone, then deletes it. */
    @Test
    public void uploadsAndDeletesAPhoto() throws Exception {
        // Granted up front so the app's permission checks pass and the add button goes on to show
        // its chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity main = mineTab();
        main.findViewById(R.id.mine_mycenter_album_enter).performClick();
        // The intent MainActivity recorded is reused so the album opens with the same extras it
        // would get on a device.
        final Activity album = Robolectric.buildActivity(AlbumNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The right-hand button becomes visible only once the album has loaded, so it marks the
        // screen as ready.
        AppTestSupport.waitFor(() -> album.findViewById(R.id.my_album_right).getVisibility() == View.VISIBLE);

        album.findViewById(R.id.list_album_item_add_button).performClick();
        // The second item of the bottom list is the one that starts the gallery pick; the test
        // checks this through the intent's action.
        clickInDialog(album, GlobalBottomUpListDialogFragment.class, R.id.dialog_list_item2);
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivering RESULT_OK with the file's URI stands for the user choosing that image, which
        // makes the album upload it.
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        AppTestSupport.waitFor(() -> photos() == 2);

        album.findViewById(R.id.my_album_right).performClick(); // 选择
        shadowOf(Looper.getMainLooper()).idle();
        View root = album.getWindow().getDecorView();
        // Selection mode shows delete checkboxes only after the list redraws; shown skips hidden
        // copies, so the first visible one is tapped.
        AppTestSupport.waitFor(() -> shown(root, R.id.list_album_item_del_checked) != null);
        shown(root, R.id.list_album_item_del_checked).performClick();
        // The same right-hand button that turned selection on now deletes, and the confirm dialog
        // must be accepted before the request goes out.
        album.findViewById(R.id.my_album_right).performClick(); // 删除
        clickInDialog(album, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(() -> photos() == 1);
    }

    /** The Mine tab's album strip opens the gallery, which may delete the shown photo. */
    @Test
    public void galleryFromTheMineTabDeletes() throws Exception {
        final Activity main = mineTab();
        android.view.ViewGroup strip = (android.view.ViewGroup) main.findViewById(R.id.mine_mycenter_album_imagesets);
        // The strip is filled after the album loads, so the test waits until it is visible and
        // holds a clickable photo.
        AppTestSupport.waitFor(() -> strip.getVisibility() == View.VISIBLE && firstClickable(strip) != null);
        firstClickable(strip).performClick();
        // The gallery is started for a result, so its intent is read from the started-for-result
        // record.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        gallery.findViewById(R.id.image_gallery_delete).performClick();
        clickInDialog(gallery, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(() -> photos() == 0);
    }

    /** Deleting twice in the gallery without swiping deletes the photo on screen each time. */
    @Test
    public void galleryDeletesThePhotoShownEachTime() throws Exception {
        // With the seeded photo this makes three photos for uid 10001.
        for (String path : new String[] {"/files/photo1.png", "/files/photo2.png"}) {
            com.google.gson.JsonObject row = new com.google.gson.JsonObject();
            row.addProperty("uid", 10001);
            row.addProperty("filePath", path);
            row.addProperty("thumbPath", path);
            row.addProperty("dateline", "2026-12-10");
            backend.store().insert("album", "picid", row);
        }
        final Activity main = mineTab();
        android.view.ViewGroup strip = (android.view.ViewGroup) main.findViewById(R.id.mine_mycenter_album_imagesets);
        // Waiting until the third child has a click listener means every photo in the strip is
        // wired up.
        AppTestSupport.waitFor(() -> strip.getChildCount() > 2 && strip.getChildAt(2).hasOnClickListeners());
        strip.getChildAt(1).performClick(); // photo1, between photo2 and photo3
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        gallery.findViewById(R.id.image_gallery_delete).performClick();
        clickInDialog(gallery, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.image_gallery_viewpage);
        // The deleted photo must leave both the server and the pager, which then holds two pages.
        AppTestSupport.waitFor(() -> photos() == 2 && pager.getAdapter().getCount() == 2);
        // After the delete the pager must show its first page, so the second delete acts on the
        // photo now on screen.
        assertEquals(0, pager.getCurrentItem());
        gallery.findViewById(R.id.image_gallery_delete).performClick(); // photo2 is now on screen
        clickInDialog(gallery, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(() -> photos() == 1);
        // Two deletes from three photos leave only photo3 on the server.
        assertEquals("/files/photo3.png", backend.store().where("album", "uid", "10001").get(0).get("filePath").getAsString());
    }

    /** The first shown view with the id under v. */
    private static View shown(View v, int id) {
        // An invisible view hides everything under it, so the whole subtree is skipped; the search
        // is depth-first in child order.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = shown(g.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view in depth-first order that has a click listener, without looking at
     * visibility; null when none has one.
     */
    private static View firstClickable(View v) {
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = firstClickable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
