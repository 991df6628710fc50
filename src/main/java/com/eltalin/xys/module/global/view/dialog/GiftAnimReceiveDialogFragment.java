/*
 * Shows a received gift over a star animation and then closes itself. onCreateView sets the gift
 * image from its URI and writes the message and the count. It loads the animated star drawable
 * through Fresco with autoplay. Last, it posts a delayed dismiss on the root view.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;

/**
 * Shows a gift the user received: its icon ("giftPath"), the message ("giftMsg") and the count
 * ("giftNum"), over the star animation. It closes itself after 3 seconds.
 */
public class GiftAnimReceiveDialogFragment extends BaseDialogFragment {
    /**
     * How long the dialog stays open, in milliseconds.
     */
    private static final long SHOW_TIME = 3 * 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recive_gift, container);
        Bundle data = getArguments();
        SimpleDraweeView giftGif = (SimpleDraweeView) view.findViewById(R.id.dialog_recive_gift_gif);
        SimpleDraweeView giftImg = (SimpleDraweeView) view.findViewById(R.id.dialog_recive_gift_image);
        TextView giftText = (TextView) view.findViewById(R.id.dialog_recive_gift_text);
        giftImg.setImageURI(Uri.parse(data.getString("giftPath")));
        // giftNum is read as a string, not an int; e.g. "Rose" and "5" give "Rose X 5".
        giftText.setText(data.getString("giftMsg") + " X " + data.getString("giftNum"));
        // Builds an android.resource URI from the drawable's package, type and entry name, because
        // Fresco loads images by URI rather than by resource id.
        Uri uri = Uri.parse("android.resource://"
                + getResources().getResourcePackageName(R.drawable.chat_screen_gift_star)
                + "/" + getResources().getResourceTypeName(R.drawable.chat_screen_gift_star)
                + "/" + getResources().getResourceEntryName(R.drawable.chat_screen_gift_star));
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        giftGif.setController(controller);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can fire after the dialog has already closed, and isAdded skips
                // it then. dismissAllowingStateLoss avoids the exception a plain dismiss throws
                // once state has been saved.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, SHOW_TIME);
        return view;
    }
}
