package com.eltalin.xys.module.user.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/** Job 23: earning as a voicer, from the Mine tab's earn row: the page data and the tariff. */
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

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.custom_toast_content)).getText());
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

    /** Job 23: a voicer sets a new tariff; the store keeps it and the page shows it after reloading. */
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
        AppTestSupport.waitFor(() -> "资费超出你的等级上限".equals(toast()));
        assertEquals(before, backend.store().find("users", "uid", "10002").get("voiceTariff").getAsString());
    }
}
