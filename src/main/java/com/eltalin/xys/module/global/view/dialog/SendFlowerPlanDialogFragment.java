/*
 * Bottom-anchored dialog filling the screen width and the screen height minus the status bar.
 * Tapping the phone area calls the result listener's cancel; picking a gift in the grid calls
 * confirm with the gift id as a string; both then dismiss. `changeRemainUmoney` forwards a new
 * balance to the grid adapter.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.FlowerGridAdapter;
import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.util.DimenUtil;

public class SendFlowerPlanDialogFragment extends BaseDialogFragment{
    /**
     * Created in `initView`, so it stays null until the view exists.
     */
    private FlowerGridAdapter mFlowerGridAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,R.style.DialogPostDetailMenu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // This inflation becomes the window's content; the separate inflation into the container
        // below is the one wired and returned.
        View optionView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_akira_phone, null);
        window.setContentView(optionView);
        window.setGravity(Gravity.BOTTOM);
        int statusHight = DimenUtil.getStatusHeight(getActivity());
        int screenHight = DimenUtil.getScreenHeight(getActivity());
        // A status height of -1 leaves the full height. Example: a 1920 px screen with a 72 px bar
        // gives 1848.
        if (statusHight != -1) {
            screenHight -= statusHight;
        }
        window.setLayout(DimenUtil.getScreenWidth(getActivity()), screenHight);
        window.setWindowAnimations(R.style.PopupAnimation);
        View view = inflater.inflate(R.layout.dialog_akira_phone, container);
        initView(view);
        return view;
    }

     private void initView(View view){
         View gridView=view.findViewById(R.id.voip_gift_panel);
        View phoneView = view.findViewById(R.id.akira_phone_layout);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `mDialogFragmentResultListener` comes from the base class and must be set before
                // a tap.
                mDialogFragmentResultListener.cancel();
                dismiss();
            }
        });
        mFlowerGridAdapter = new FlowerGridAdapter(getActivity(),gridView);
        mFlowerGridAdapter.setOnGiftSendListener(new FlowerGridAdapter.OnGiftSendListener() {
            @Override
            public void sendGift(GiftListResult.Gift mGift) {
                // Only the id leaves the dialog, converted with `String.valueOf`.
                mDialogFragmentResultListener.confirm(String.valueOf(mGift.getId()));
                dismiss();
            }
        });
    }
    /**
     * Calls made before the view exists are ignored because the adapter is still null.
     */
    public void changeRemainUmoney(int remainUmoney) {
        if (mFlowerGridAdapter != null) {
            mFlowerGridAdapter.changeRemainUmoneyNum(remainUmoney);
        }
    }
}
