/*
 * Shows a non-focusable dialog with up to two gift panels. Each panel slides in, shows one gift id
 * and counts how many times that gift is sent again. `initView` puts the gift from the arguments
 * into panel one with a 4 s timer. `updateGift` then either places a new id in a free panel or,
 * once a slide-in has ended, adds one to the count of an id already shown and restarts that
 * panel's 2 s timer. When a panel's timer finishes, it reports the id and count to
 * `SendGiftListener`, removes the id from `mGiftMap` and hides the panel; when the map is empty
 * the dialog dismisses. The listener must be set before any timer finishes, and the arguments must
 * hold "gift" and "username".
 */
package com.eltalin.xys.module.global.view.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.SnowFlyView;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RoomGiftAnimDialogFragment extends BaseDialogFragment {
    /**
     * Each panel has two drawee views: the `img` view gets the gift picture and the `gif` view
     * gets the animated star drawable.
     */
    private SimpleDraweeView firstGiftgif, firstGiftImg, secGiftgif, secGiftImg;

    private TextView firstGiftNumTv;

    private TextView firstGiftText;

    private TextView secGiftNumTv;

    private TextView secGiftText;

    /**
     * Gift passed in under the "gift" argument; it is shown in panel one as soon as the view is
     * built.
     */
    private GiftListResult.Gift mGift;

    private String mUserName;

    /**
     * One timer per panel; creating a new one cancels the old, so each panel finishes once, 2 s
     * after its last send.
     */
    private CountDownTimer mFirstTimer;

    private CountDownTimer mSecTimer;

    /**
     * Each panel's tag holds the gift id it currently shows, and the timers read that id back when
     * they finish.
     */
    private View firtGiftView, secGiftView;

    /**
     * Maps gift id to the count so far for each panel on screen, so it holds at most two entries;
     * becoming empty dismisses the dialog.
     */
    private Map<Integer, Integer> mGiftMap = new HashMap<Integer, Integer>();

    private SnowFlyView snow_fly;

    private Typeface mFont;

    /**
     * One animation instance is shared by both count labels, so starting it on one label restarts
     * the same animation object.
     */
    private Animation mGiftAnim = null;
    // 开始送礼物标识
    private boolean isStart = false;
    // 默认礼物1
    private int FIRST_FLAG = 1;
    // 默认礼物2
    private int SEC_FLAG = 2;
    private SendGiftListener mSendGiftListener;

    /**
     * Receives the gift id and the final count once for each panel, when its timer ends.
     */
    public interface SendGiftListener {
        void sendGift(int id, int num);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
        // Loads the font asset used for the "X n" count labels.
        mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/num.ttf");
        mGiftAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.anim_click_likes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_room_gift_animation, null);
        Bundle data = getArguments();
        // `getArguments()` must be non-null here and "gift" must hold a `Serializable`
        // `GiftListResult.Gift`.
        mGift = (GiftListResult.Gift) data.getSerializable("gift");
        mUserName = data.getString("username");
        initView(view);
        return view;
    }

    /**
     * An unseen id takes a free panel; a seen id adds one to its count. Example: id 7 shown with
     * count 3 is clicked again, so if the balance allows 4, the label reads "X 4" and the panel
     * lives another 2 s.
     */
    public void updateGift(GiftListResult.Gift gift) {
        Integer giftNum = mGiftMap.get(gift.getId());
        if (giftNum == null) {
            // A third distinct gift is dropped while two panels are busy.
            if (mGiftMap.size() >= 2) {
                return;
            }
            // Blocks count increments until this new panel's slide-in ends and sets `isStart`
            // again.
            isStart = false;
            if (mGiftMap.size() == 0) {
                createFirstCountDownTimer();
                startFadeAnim(firtGiftView, firstGiftImg, firstGiftgif, firstGiftText, firstGiftNumTv,
                        gift.getId(), gift.getLocalGiftPath(), gift.getUnit(), gift.getName(),
                        gift.getNum());
            } else if (mGiftMap.size() == 1) {
                // With one id present, a visible panel one holds it, so the new gift goes to panel
                // two; otherwise panel one has already closed and is reused.
                if (firtGiftView.getVisibility() == View.VISIBLE) {
                    createSecCountDownTimer();
                    startFadeAnim(secGiftView, secGiftImg, secGiftgif, secGiftText, secGiftNumTv,
                        gift.getId(), gift.getLocalGiftPath(), gift.getUnit(), gift.getName(),
                        gift.getNum());
                } else {
                    createFirstCountDownTimer();
                    startFadeAnim(firtGiftView, firstGiftImg, firstGiftgif, firstGiftText,
                            firstGiftNumTv,
                            gift.getId(), gift.getLocalGiftPath(), gift.getUnit(), gift.getName(),
                            gift.getNum());
                }
            }
            // Stores the starting count so later clicks and the timer see this id.
            mGiftMap.put(gift.getId(), gift.getNum());
        } else {
            // Repeat clicks arriving during any slide-in are ignored and not counted.
            if (isStart) {
                Integer firstTag = (Integer) firtGiftView.getTag();
                Integer secTag = (Integer) secGiftView.getTag();
                int curGiftNum = giftNum + 1;
                // Checks the total worth of the new count against the U-money balance when the
                // worth unit matches that literal, otherwise against the charm value. Example:
                // worth 10 and count 4→5 needs 50. On failure, the count and timer stay unchanged.
                if (gift.getWorthUnit().equals("U币")) {
                    if (gift.getWorth() * curGiftNum > UserConfigManage.getInstance()
                            .getRemainUmoney()) {
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                } else {
                    if (gift.getWorth() * curGiftNum > UserConfigManage.getInstance()
                            .getCharmingValue()) {
                        ToastUtil.showToast("余额不足");
                        return;
                    }
                }
                // The id is matched to a panel by its tag; restarting the timer extends only that
                // panel.
                if (firstTag == gift.getId()) {
                    startScaleAnim(firstGiftNumTv, curGiftNum);
                    createFirstCountDownTimer();
                } else if (secTag == gift.getId()) {
                    startScaleAnim(secGiftNumTv, curGiftNum);
                    createSecCountDownTimer();
                }
                mGiftMap.put(gift.getId(), curGiftNum);
            }
        }

    }

    /**
     * Cancels any pending panel-one timer before starting a 2 s one; the 500 ms ticks do nothing.
     */
    private void createFirstCountDownTimer() {
        if (mFirstTimer != null) {
            mFirstTimer.cancel();
            mFirstTimer = null;
        }
        mFirstTimer = new GiftCountDownTimer(2 * 1000, 500, FIRST_FLAG);
        mFirstTimer.start();
    }

    private void createSecCountDownTimer() {
        if (mSecTimer != null) {
            mSecTimer.cancel();
            mSecTimer = null;
        }
        mSecTimer = new GiftCountDownTimer(2 * 1000, 500, SEC_FLAG);
        mSecTimer.start();
    }

    /**
     * Binds both panels, sets up the window and shows the argument gift. It runs from
     * `onCreateView`, so `getDialog()` already exists.
     */
    private void initView(View view) {

        firtGiftView = view.findViewById(R.id.gift_panel_1);
        firstGiftgif = (SimpleDraweeView) view.findViewById(R.id.dialog_gift_gif_1);
        firstGiftImg = (SimpleDraweeView) view.findViewById(R.id.dialog_gift_image_1);
        firstGiftText = (TextView) view.findViewById(R.id.dialog_gift_info_1);
        firstGiftNumTv = (TextView) view.findViewById(R.id.dialog_gift_num_1);
        snow_fly = (SnowFlyView) view.findViewById(R.id.snow_fly);
        firstGiftNumTv.setTypeface(mFont);
        secGiftView = view.findViewById(R.id.gift_panel_2);
        secGiftgif = (SimpleDraweeView) view.findViewById(R.id.dialog_gift_gif_2);
        secGiftImg = (SimpleDraweeView) view.findViewById(R.id.dialog_gift_image_2);
        secGiftText = (TextView) view.findViewById(R.id.dialog_gift_info_2);
        secGiftNumTv = (TextView) view.findViewById(R.id.dialog_gift_num_2);
        secGiftNumTv.setTypeface(mFont);
        snow_fly.startAnimation();
        Dialog dialog = getDialog();
        // Anchors the dialog window to the left edge.
        dialog.getWindow().getAttributes().gravity = Gravity.LEFT;
        //设置dialog不能获取焦点(弹窗弹出后焦点可以获取其他窗口)
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.setCanceledOnTouchOutside(false);
        // Reuses an existing timer if one is set; otherwise the first display lasts 4 s instead of
        // the 2 s used after later clicks.
        if (mFirstTimer == null) {
            mFirstTimer = new GiftCountDownTimer(4 * 1000, 500, FIRST_FLAG);
        }
        mFirstTimer.start();
        // Registers the initial gift before its slide-in so later `updateGift` calls treat it as a
        // repeat.
        mGiftMap.put(mGift.getId(), mGift.getNum());
        startFadeAnim(firtGiftView, firstGiftImg, firstGiftgif, firstGiftText, firstGiftNumTv,
                mGift.getId(),
                mGift.getLocalGiftPath(), mGift.getUnit(), mGift.getName(), mGift.getNum());
    }

    /**
     * Tags and shows the panel, then slides it for 500 ms. Image, text, star animation and count
     * are filled only when the slide ends, and that end also sets `isStart`.
     */
    private void startFadeAnim(final View view, final SimpleDraweeView giftImg,
                               final SimpleDraweeView giftgif, final TextView giftText,
                               final TextView giftNumText,
                               final int giftId, final String giftPath, final String giftUnit,
                               final String giftName, final int giftNum) {
        if (view != null) {
            // Horizontal-only translate from an x offset of minus the screen width to minus the
            // screen height, with y fixed at 0.
            TranslateAnimation bottomOutAnim = new TranslateAnimation(
                    -DimenUtil.getScreenWidth(getActivity()), -DimenUtil.getScreenHeight(getActivity()),
                    0, 0);
            bottomOutAnim.setDuration(500);
            bottomOutAnim.setInterpolator(new DecelerateInterpolator());
            bottomOutAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    giftImg.setImageURI(Uri.parse(giftPath));
                    // The message joins the user name, the digit 1, the unit and the gift name
                    // without spaces.
                    giftText.setText("你赠送给"+mUserName+1+giftUnit+giftName);
                    // Builds an `android.resource` URI from the drawable's package, type and entry
                    // names so Fresco can load and autoplay it.
                    Uri uri = Uri.parse("android.resource://"
                            + getResources().getResourcePackageName(R.drawable.chat_screen_gift_star)
                            + "/" + getResources().getResourceTypeName(R.drawable.chat_screen_gift_star)
                            + "/" + getResources().getResourceEntryName(R.drawable.chat_screen_gift_star));

                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(uri)
                            .setAutoPlayAnimations(true)
                            .build();
                    giftgif.setController(controller);
                    startScaleAnim(giftNumText, giftNum);
                    // This flag is shared by both panels, so any slide-in ending re-enables
                    // counting for both.
                    isStart = true;
                }
            });
            view.setTag(giftId);
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomOutAnim);
        }
    }

    /**
     * Shows the label as "X n" and replays the shared pulse animation.
     */
    private void startScaleAnim(TextView giftNumText, int giftNum) {
        giftNumText.setVisibility(View.VISIBLE);
        giftNumText.setText("X " + giftNum);
        giftNumText.startAnimation(mGiftAnim);
    }

    /**
     * `flag` selects which panel's tag, map entry and visibility this timer closes.
     */
    private class GiftCountDownTimer extends CountDownTimer {
        private int flag;

        public GiftCountDownTimer(long millisInFuture, long countDownInterval, int flag) {
            super(millisInFuture, countDownInterval);
            this.flag = flag;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Reports only when both the tag and a map entry exist, then removes the entry and
            // hides the panel.
            if (flag == FIRST_FLAG) {
                Integer firstGiftId = (Integer) firtGiftView.getTag();
                Integer firstGiftNum = mGiftMap.get(firstGiftId);
                if (firstGiftId != null && firstGiftNum != null) {
                    mSendGiftListener.sendGift(firstGiftId, firstGiftNum);
                }
                mGiftMap.remove(firstGiftId);
                firtGiftView.setVisibility(View.GONE);
            } else if (flag == SEC_FLAG) {
                Integer secGiftId = (Integer) secGiftView.getTag();
                Integer secGiftNum = mGiftMap.get(secGiftId);
                if (secGiftId != null && secGiftNum != null) {
                    mSendGiftListener.sendGift(secGiftId, secGiftNum);
                }
                mGiftMap.remove(secGiftId);
                secGiftView.setVisibility(View.GONE);
            }
            // The last panel closing makes the fragment cancelable and dismisses both the dialog
            // and the fragment.
            if (mGiftMap.size() == 0) {
                Dialog dialog = getDialog();
                RoomGiftAnimDialogFragment.this.setCancelable(true);
                if (dialog != null) {
                    dialog.dismiss();
                }
                dismiss();
            }
        }
    }

    public void setSendGiftListener(SendGiftListener sendGiftListener) {
        mSendGiftListener = sendGiftListener;
    }
}
