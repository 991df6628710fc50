/*
 * Edits the logged-in user's profile through PersonalInfoActivity and its sub-screens in
 * Robolectric, checking both the backend store and what the profile shows when it is reopened.
 * editIntent goes through the user's own page to capture the exact intent its edit button builds.
 * open builds the profile from such an intent and waits for the nickname to load. next and
 * clickInDialog follow each tap into the screen it started or the dialog it showed. Each test
 * starts a fresh backend with user 10001 logged in, and me() reads that user's stored row to see
 * what was saved.
 */
package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.ClippingImageActivity;
import com.eltalin.xys.module.global.view.dialog.GlobalBottomUpListDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.module.global.view.dialog.SexTrendDialogFragment;
import com.eltalin.xys.module.mall.view.activity.ChooseCityActivity;
import com.eltalin.xys.module.mall.view.activity.ChooseProvinceActivity;
import com.eltalin.xys.util.widget.wheelview.WheelView;
import com.google.gson.JsonObject;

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

/** Editing one's own profile from PersonalInfoActivity (reached by 编辑 on one's own page). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The login makes user 10001 the subject of every test, the same uid that me() reads.
        AppTestSupport.logIn("13800000001", "123456");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intent 编辑 on the user's own page builds. */
    private static Intent editIntent() throws Exception {
        // Waiting for the title ensures the page has loaded before its more button is clicked. The
        // recorded intent is returned rather than launched, so a test can build the profile screen
        // from it more than once.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LordPersonalInformationActivity.startActivity(from, 10001);
        final Activity page = Robolectric.buildActivity(LordPersonalInformationActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> "我的资料".equals(text(page, R.id.tv_title)));
        page.findViewById(R.id.lord_more).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        // A non-empty nickname shows the profile request has answered; assertions made earlier
        // would read an empty layout.
        final Activity info = Robolectric.buildActivity(PersonalInfoActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> text(info, R.id.personal_info_nickname).length() > 0);
        return info;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Builds whatever the last tap on from started as the given type, with that exact intent.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void clickInDialog(Activity a, Class<?> dialog, int id) {
        // Dialog fragments are committed asynchronously, so the looper is idled first; the
        // fragment is then found by its class name, used as its tag, and the button is clicked
        // inside its view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(dialog.getName())).getView().findViewById(id).performClick();
    }

    private JsonObject me() {
        // The tests add properties to this row and expect the server to answer with them, so
        // changes made to it are what the backend serves next.
        return backend.store().find("users", "uid", "10001");
    }

    /** Change nickname, signature and sexual tendency; each is stored and shown when the screen reopens. */
    @Test
    public void editsNicknameSignatureAndTendency() throws Exception {
        // The same intent is reused for the reopen at the end, so the second screen is built
        // exactly as the first was.
        Intent edit = editIntent();
        final Activity info = open(edit);
        assertEquals("小明", text(info, R.id.personal_info_nickname));
        assertEquals("Hello, I am Xiaoming", text(info, R.id.personal_info_endorse_content));

        info.findViewById(R.id.personal_info_nickname_area).performClick();
        // Renaming goes through the confirm dialog's confirm button, and the screen finishes only
        // once that completes.
        final ModifyUsernameActivity rename = next(info, ModifyUsernameActivity.class);
        ((EditText) rename.findViewById(R.id.modify_username_edittext)).setText("大明");
        rename.findViewById(R.id.modify_username_submit_button).performClick();
        clickInDialog(rename, GlobalTextConfirmDialogFragment.class, R.id.dialog_confirm_confirm_button);
        AppTestSupport.waitFor(rename::isFinishing);

        info.findViewById(R.id.personal_info_endorse).performClick();
        final Activity sign = next(info, PersonalSignatureActivity.class);
        ((EditText) sign.findViewById(R.id.input_signature)).setText("今晚有空");
        sign.findViewById(R.id.signature_confirm).performClick();
        AppTestSupport.waitFor(sign::isFinishing);

        info.findViewById(R.id.personal_info_sexual_tend).performClick();
        // The tendency is picked in a dialog on the profile itself, so no screen is started; the
        // detail text changes once the choice has gone through.
        clickInDialog(info, SexTrendDialogFragment.class, R.id.info_diffrent_sex);
        AppTestSupport.waitFor(() -> "异性".equals(text(info, R.id.personal_info_sexual_tend_detail)));

        // Building a fresh screen from the same intent proves that all three values came back from
        // the server, not from the old screen's views.
        Activity again = open(edit);
        assertEquals("大明", text(again, R.id.personal_info_nickname));
        assertEquals("今晚有空", text(again, R.id.personal_info_endorse_content));
        assertEquals("异性", text(again, R.id.personal_info_sexual_tend_detail));
    }

    /** The region: province, then city; the city screen sends both names and the profile shows them. */
    @Test
    public void regionSendsProvinceAndCity() throws Exception {
        final Activity info = open(editIntent());
        info.findViewById(R.id.personal_info_address).performClick();
        final ChooseProvinceActivity provinces = next(info, ChooseProvinceActivity.class);
        final ListView plist = (ListView) provinces.findViewById(R.id.choose_province_list);
        // At least two items are required because position 1 is clicked. performItemClick passes a
        // null view, so the list's listener has to work from the position alone.
        AppTestSupport.waitFor(() -> plist.getAdapter() != null && plist.getAdapter().getCount() > 1);
        plist.performItemClick(null, 1, 1); // 浙江
        final ChooseCityActivity cities = next(provinces, ChooseCityActivity.class);
        final ListView clist = (ListView) cities.findViewById(R.id.choose_city_list);
        AppTestSupport.waitFor(() -> clist.getAdapter().getCount() > 0);
        // The city screen sends province and city together and then finishes; both fields are
        // checked in the store.
        clist.performItemClick(null, 0, 0); // 杭州
        AppTestSupport.waitFor(cities::isFinishing);
        assertEquals("浙江", me().get("province").getAsString());
        assertEquals("杭州", me().get("city").getAsString());
        Activity again = open(editIntent());
        // The address detail joins province and city with a single space.
        assertEquals("浙江 杭州", text(again, R.id.personal_info_address_detail));
    }

    /** The date the age screen's wheels show, yyyy-MM-dd. */
    private static String shownDate(Activity age) {
        // Turns wheel indexes back into a date: year index plus 1917, month and day index plus
        // one, with month and day zero-padded. For example, indexes 73, 3 and 4 give 1990-04-05.
        return String.format("%d-%02d-%02d", ((WheelView) age.findViewById(R.id.year)).getCurrentItem() + 1917,
                ((WheelView) age.findViewById(R.id.month)).getCurrentItem() + 1, ((WheelView) age.findViewById(R.id.day)).getCurrentItem() + 1);
    }

    /** Drags a wheel up by items and lets go, as a finger turns it. */
    private static void turn(View wheel, int items) {
        // The drag distance is the item count times 36 scaled by display density and truncated to
        // an int; at density 1.0, 4 items give 144 pixels. All three events share one timestamp,
        // and the upward move from y 300 turns the wheel to later items.
        float dy = items * (int) (36 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 - dy, 0));
    }

    /**
     * The age screen opens on the stored birth date; the date turned to there is sent with its age and
     * sign, back on RESULT_OK the profile shows them, and the screen opens on that date again.
     */
    @Test
    public void ageSendsAgeAndConstellation() throws Exception {
        final Activity info = open(editIntent());
        info.findViewById(R.id.personal_info_age).performClick();
        // The profile starts the age screen for a result, so the intent comes from the for-result
        // queue and is kept to deliver the result back later.
        Intent ageIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        final SettingAgeActivity age = Robolectric.buildActivity(SettingAgeActivity.class, ageIntent).setup().get();
        // Only month and day are checked; the assertion message shows the full date shown if they
        // differ.
        assertTrue(shownDate(age), shownDate(age).endsWith("-04-05")); // the seed's birth date, 5 April
        assertEquals("白羊座", text(age, R.id.settting_age_horoscope));
        // Four items up moves the month from April to August, so the shown date becomes 5 August
        // and the sign changes. The date and age are captured here to compare with the reopened
        // screen.
        turn(age.findViewById(R.id.month), 4);
        final String date = shownDate(age);
        final String shownAge = text(age, R.id.setting_age_age);
        assertEquals("狮子座", text(age, R.id.settting_age_horoscope)); // 5 August
        age.findViewById(R.id.setage_confirm).performClick();
        AppTestSupport.waitFor(age::isFinishing);
        assertEquals("狮子座", me().get("constellation").getAsString());
        // The screen's age text can hold more than the number, so the stored age only has to be
        // its prefix.
        assertTrue(shownAge.startsWith(me().get("age").getAsString()));

        // Changing the stored sign behind the screen means that seeing it on the profile proves
        // the profile reloads from the server on the result, rather than showing what the age
        // screen chose.
        me().addProperty("constellation", "双子座"); // a change made elsewhere shows only after the reload
        // The age screen's own result code is handed back to the profile with no data intent.
        shadowOf(info).receiveResult(ageIntent, shadowOf(age).getResultCode(), null);
        AppTestSupport.waitFor(() -> "双子座".equals(text(info, R.id.person_info_constellation)));
        assertEquals(me().get("age").getAsString(), text(info, R.id.person_info_age));
        info.findViewById(R.id.personal_info_age).performClick();
        // The reopened age screen must land on the date that was turned to, which proves the new
        // birth date was stored.
        Activity again = Robolectric.buildActivity(SettingAgeActivity.class, shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(date, shownDate(again));
        assertEquals(shownAge, text(again, R.id.setting_age_age));
    }

    /** The head image: picked, handed to ClippingImageActivity, its clip uploaded and stored as the avatar. */
    @Test
    public void uploadsAClippedHeadImage() throws Exception {
        // Granting the camera and storage permissions up front lets the photo choice go straight
        // to starting a picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent edit = editIntent();
        Activity info = open(edit);
        String before = me().get("avatar").getAsString();
        info.findViewById(R.id.personal_info_headportaint_area).performClick();
        // The second item of the bottom list starts a picker for a result; the picked file goes
        // back as the result's data URI.
        clickInDialog(info, GlobalBottomUpListDialogFragment.class, R.id.dialog_list_item2);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        Intent clipIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ClippingImageActivity.class.getName(), clipIntent.getComponent().getClassName());
        // A copy of the recorded intent builds the clipping screen, and the original is passed to
        // receiveResult so it matches the request.
        Activity clip = Robolectric.buildActivity(ClippingImageActivity.class, new Intent(clipIntent)).setup().get();
        clip.findViewById(R.id.clipping_image_button).performClick();
        shadowOf(info).receiveResult(clipIntent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // Success means the stored avatar differs from its earlier value and is a path starting
        // with /files/.
        AppTestSupport.waitFor(() -> !me().get("avatar").getAsString().equals(before));
        assertTrue(me().get("avatar").getAsString().startsWith("/files/"));
    }

    private static File picture() throws Exception {
        // Writes a real 64x64 PNG to the cache directory so there is image data to decode and
        // clip; each call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
