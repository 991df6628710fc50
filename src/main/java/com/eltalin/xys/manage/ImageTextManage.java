/*
 * Builds a SpannableStringBuilder that shows a flower count as images: the text "x" plus the
 * number, where the x and each digit are covered by drawable spans of a fixed 30×37 size. A lazily
 * created singleton holds the digit-to-drawable table.
 */
package com.eltalin.xys.manage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.eltalin.xys.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能介绍: 图片文字管理
 */
public class ImageTextManage {

    /**
     * Indexed by digit value, so entries 0 to 9 must stay in numeric order.
     */
    private int[] flowerNums = {
            R.drawable.sending_flowers0, R.drawable.sending_flowers1, R.drawable.sending_flowers2,
            R.drawable.sending_flowers3, R.drawable.sending_flowers4, R.drawable.sending_flowers5,
            R.drawable.sending_flowers6, R.drawable.sending_flowers7, R.drawable.sending_flowers8,
            R.drawable.sending_flowers9
    };

    private static ImageTextManage mInstance;

    private ImageTextManage() {
    }

    public static ImageTextManage getInstance() {
        if (mInstance == null) {
            mInstance = new ImageTextManage();
        }
        return mInstance;
    }

    /**
     * 获取到送花图片多少朵的spanString
     */
    public SpannableStringBuilder getSendFlowerImageText(Context context, int num) {
        String text = "x" + num;
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // Only the characters 0-9 are matched; for num = -12 the text "x-12" keeps "-" as plain
        // text while "1" and "2" become images.
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(span.toString());
        while (m.find()) {
            String digit = m.group();
            Drawable mdrawable = ContextCompat.getDrawable(context, flowerNums[Integer.parseInt(digit)]);
            mdrawable.setBounds(0, 0, 30, 37);//这里设置图片的大小
            ImageSpan imageSpan = new ImageSpan(mdrawable, ImageSpan.ALIGN_BOTTOM);
            span.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            m.groupCount();
        }
        Drawable mdrawable = ContextCompat.getDrawable(context, R.drawable.sending_flowersx);
        mdrawable.setBounds(0, 0, 30, 37);//这里设置图片的大小
        ImageSpan imageSpan = new ImageSpan(mdrawable, ImageSpan.ALIGN_BOTTOM);
        // The leading "x" at index 0 gets its own image last; no digit span overlaps it because
        // the pattern never matches x.
        span.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


}
