package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalin.xys.manage.VoicerRecorderManage;
import com.eltalin.xys.module.global.view.activity.ClippingImageActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.global.view.dialog.SetTraiffDialogFragment;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Earning as a voicer, from the Mine tab's earn row: the page data and the tariff. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Activity openMakeMoney() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_mine);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.mine_mycenter_detail_earn) != null);
        main.findViewById(R.id.mine_mycenter_detail_earn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MyMakeMoneyActivity.class, intent).setup().get();
    }

    /** Types a tariff into the tariff dialog and confirms it. */
    private static void setTariff(Activity page, String tariff) throws Exception {
        page.findViewById(R.id.set_min_expense).performClick();
        AppTestSupport.waitFor(() -> dialog(page) != null && dialog(page).getView() != null);
        // the dialog is prefilled with the current tariff
        EditText input = (EditText) dialog(page).getView().findViewById(R.id.dialog_set_tariff_input);
        input.setText(tariff);
        dialog(page).getView().findViewById(R.id.dialog_set_tariff_confirm).performClick();
    }

    private static DialogFragment dialog(Activity page) {
        return (DialogFragment) page.getFragmentManager().findFragmentByTag(SetTraiffDialogFragment.class.getName());
    }

    /** A voicer sets a new tariff; the store keeps it and the page shows it after reloading. */
    @Test
    public void voicerSetsTariff() throws Exception {
        AppTestSupport.logIn("13800000002", "123456");
        Activity page = openMakeMoney();
        TextView tariff = (TextView) page.findViewById(R.id.umoney_left);
        String before = backend.store().find("users", "uid", "10002").get("voiceTariff").getAsString();
        AppTestSupport.waitFor(() -> before.equals(tariff.getText().toString()));
        setTariff(page, "5");
        AppTestSupport.waitFor(() -> "5".equals(tariff.getText().toString()));
        assertEquals(5, backend.store().find("users", "uid", "10002").get("voiceTariff").getAsInt());
    }

    /** The tariff bounds: above the grade's ceiling the server refuses and the app shows why; the tariff stays. */
    @Test
    public void tariffAboveTheCeilingIsRefused() throws Exception {
        AppTestSupport.logIn("13800000002", "123456");
        Activity page = openMakeMoney();
        String before = backend.store().find("users", "uid", "10002").get("voiceTariff").getAsString();
        setTariff(page, "100000");
        AppTestSupport.waitFor(() -> "资费超出你的等级上限".equals(AppTestSupport.toastText()));
        assertEquals(before, backend.store().find("users", "uid", "10002").get("voiceTariff").getAsString());
    }

    /** The activity the screen started last (plain or for a result), built and set up. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        } else {
            shadowOf(from).getNextStartedActivity();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Forgets the screens started so far, so the next one asked for is the one the following tap starts. */
    private static void forgetStarts(Activity a) {
        while (shadowOf(a).getNextStartedActivityForResult() != null || shadowOf(a).getNextStartedActivity() != null) {
            // drained
        }
    }

    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    private static void touch(android.view.View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** Taps apply for an ordinary voicer on the earn page and waits for the screen the check state opens. */
    private static Activity applyCommon(Activity page) throws Exception {
        forgetStarts(page);
        page.findViewById(R.id.apply_common_voicer).performClick();
        AppTestSupport.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        return next(page);
    }

    private JsonObject voicerRow(String uid) {
        return backend.store().find("voicers", "uid", uid);
    }

    /** The apply flow: head photo, voice sample, signature, invite code; then the page shows the application state. */
    @Test
    public void ordinaryApplyTakesEveryStep() throws Exception {
        AppTestSupport.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // the phone's storage is mounted (the camera writes its photo there)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // 语音小雨's own invite code, as her invitation page shows it
        AppTestSupport.logIn("13800000002", "123456");
        Activity earn2 = openMakeMoney();
        earn2.findViewById(R.id.actionbar_common_code).performClick();
        Activity myCode = next(earn2);
        TextView codeText = (TextView) myCode.findViewById(R.id.invation_code);
        AppTestSupport.waitFor(() -> codeText.getText().length() > 0);
        String code = codeText.getText().toString();

        AppTestSupport.logIn("13800000001", "123456");
        Activity page = openMakeMoney();
        Activity intro = applyCommon(page);
        assertEquals(OrdinaryVoicerApply.class, intro.getClass());
        intro.findViewById(R.id.ordinary_voicer_apply_start).performClick();
        Activity head = next(intro);

        // the head photo: the camera, then the clip screen's answer
        ImageView face = (ImageView) head.findViewById(R.id.voicer_check_head_icon);
        Drawable before = face.getDrawable();
        forgetStarts(head);
        face.performClick();
        Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
        shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
        Intent clip = shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals(ClippingImageActivity.class.getName(), clip.getComponent().getClassName());
        shadowOf(head).receiveResult(clip, Activity.RESULT_OK, new Intent(clip).setData(Uri.fromFile(picture())));
        AppTestSupport.waitFor(() -> face.getDrawable() != before);
        // tapped again, the photo just taken opens in the viewer
        face.performClick();
        Intent viewer = shadowOf(head).getNextStartedActivity();
        assertEquals(VoicerAvatarActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(new java.io.File(String.valueOf(viewer.getStringExtra("avatar"))).isFile());
        head.findViewById(R.id.voicer_apply_become_confirm).performClick();
        AppTestSupport.waitFor(head::isFinishing);
        assertTrue(voicerRow("10001").get("facesUrl").getAsString().startsWith("/files/"));

        // the voice sample: hold the button over 5 s; the host's recorder writes no sound, so the test writes it
        Activity voice = next(head);
        android.view.View record = voice.findViewById(R.id.please_press_record);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        FileOutputStream sound = new FileOutputStream(VoicerRecorderManage.getInstance(voice).getMp3Recorder());
        sound.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        sound.close();
        touch(record, MotionEvent.ACTION_UP);
        voice.findViewById(R.id.upload_confirm).performClick();
        AppTestSupport.waitFor(voice::isFinishing);
        assertTrue(voicerRow("10001").get("voiceUrl").getAsString().startsWith("/files/"));

        Activity signature = next(voice);
        ((EditText) signature.findViewById(R.id.input_signature)).setText("声音温柔，欢迎来聊");
        signature.findViewById(R.id.signature_confirm).performClick();
        AppTestSupport.waitFor(signature::isFinishing);

        Activity invite = next(signature);
        assertEquals(InviteCodeActivity.class, invite.getClass());
        ((EditText) invite.findViewById(R.id.receive_invitation_code)).setText(code);
        invite.findViewById(R.id.btn_invitecode).performClick();
        AppTestSupport.waitFor(invite::isFinishing);
        assertEquals(10002, backend.store().find("invitations", "uid", "10001").get("proxyUid").getAsInt());

        // with the photo in, the earn page now shows the application state
        Activity state = applyCommon(openMakeMoney());
        assertEquals(MyCvApplicationStateActivity.class, state.getClass());
        assertEquals("申请审核中", ((TextView) state.findViewById(R.id.cv_application_state)).getText().toString());
    }

    /** The apply flow's steps refuse to go on without their input: no photo, a recording under 5 s, a wrong invite code. */
    @Test
    public void applyStepsRefuseMissingInput() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity intro = applyCommon(openMakeMoney());
        intro.findViewById(R.id.ordinary_voicer_apply_start).performClick();
        Activity head = next(intro);
        head.findViewById(R.id.voicer_apply_become_confirm).performClick();
        assertEquals(head.getString(R.string.activity_voicer_check_avatar_permission_take_photo), AppTestSupport.toastText());
        assertTrue(voicerRow("10001") == null || !voicerRow("10001").has("facesUrl"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VoicerCheckVoiceActivity.startActivity(from);
        Activity voice = next(from);
        android.view.View record = voice.findViewById(R.id.please_press_record);
        touch(record, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(record, MotionEvent.ACTION_UP);
        assertEquals(voice.getString(R.string.activity_check_voice_record), AppTestSupport.toastText());
        assertEquals(android.view.View.VISIBLE, record.getVisibility());

        InviteCodeActivity.startActivity(from);
        Activity invite = next(from);
        ((EditText) invite.findViewById(R.id.receive_invitation_code)).setText("NOSUCHCODE");
        invite.findViewById(R.id.btn_invitecode).performClick();
        AppTestSupport.waitFor(() -> "邀请码无效".equals(AppTestSupport.toastText()));
        assertTrue(!invite.isFinishing());
    }

    /** Special channels: a voicer opens them from the Mine tab, picks one and joins it. */
    @Test
    public void voicerJoinsASpecialChannel() throws Exception {
        AppTestSupport.logIn("13800000003", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(R.id.main_tab_mine);
        AppTestSupport.waitFor(() -> main.findViewById(R.id.mine_mycenter_detail_route) != null);
        main.findViewById(R.id.mine_mycenter_detail_route).performClick();
        Activity channels = next(main);
        ViewGroup tags = (ViewGroup) channels.findViewById(R.id.channel_tag_list);
        AppTestSupport.waitFor(() -> tags.getChildCount() > 0);
        // Lily is in 治愈系; picking 御姐音 moves her there (one channel at a time)
        TextView second = (TextView) tags.getChildAt(1);
        assertEquals("御姐音", second.getText().toString());
        second.performClick();
        channels.findViewById(R.id.special_channel_confirm).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.toastText() != null && AppTestSupport.toastText().startsWith("进驻"));
        assertEquals("进驻御姐音成功", AppTestSupport.toastText());
        assertEquals(1, backend.store().where("channel_members", "uid", "10003").size());
        assertEquals(2, backend.store().where("channel_members", "uid", "10003").get(0).get("channelid").getAsInt());
    }
}
