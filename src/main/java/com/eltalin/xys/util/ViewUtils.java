/*
 * Fills a user's medal row: it toggles the row's visibility and sets a fixed icon and a text built
 * from string resources.
 */
package com.eltalin.xys.util;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;

/**
 * View helpers shared by the voicer list, the personal page and the post details.
 */
public class ViewUtils {

    /**
     * Shows the user's medal (MyBill) in its row: hidden unless isShowbill is 1; otherwise the star
     * icon and, as text, the medal kind by gender (2 = female: voicer medal, else public medal,
     * the two sections of BadgeActivity) with its star count.
     */
    public static void setBillShow(LinearLayout layout, ImageView ivType, TextView tvType,
                                   int billGedser, int billStars, int isShowbill) {
        // Any value other than 1, 0 included, hides the row with GONE, so the row takes no space.
        if (isShowbill != 1) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        Resources res = layout.getContext().getResources();
        ivType.setImageResource(R.drawable.my_profile_stars);
        // Example: billGedser 2 with billStars 3 gives the voicer text, a space, "3" and the
        // stars_count_ke text. Any gender value other than 2 gives the public text.
        String kind = res.getString(billGedser == 2 ? R.string.activity_badge_voicer : R.string.activity_badge_public);
        tvType.setText(kind + " " + billStars + res.getString(R.string.stars_count_ke));
    }
}
