/*
 * Blurs a bitmap with a box blur split into two one-dimensional passes. doBlur copies the pixels
 * out, and blur averages the rows from pix into tmp, then the columns from tmp back into pix. The
 * result is written back into the bitmap.
 */
package com.eltalin.xys.util;

import android.graphics.Bitmap;

/**
 * 模糊图片：水平、竖直各做一次半径为radius的均值模糊
 */
public class FastBlur {

    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap the caller's bitmap is changed in place; otherwise a mutable copy
        // is blurred.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blur(pix, tmp, w, h, radius, 1, w);
        // Swapping len and lines and using step w makes each line a column: element i of column c
        // sits at c + i * w.
        blur(tmp, pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * len, step apart in the array, lines lineStep apart.
     */
    private static void blur(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends of the line, so edge pixels average fewer
                // neighbours. With radius 2, pixel 0 averages pixels 0 to 2 (n = 3), while a
                // middle pixel averages five.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would carry the
                    // sign bit in when alpha is above 127.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates each channel mean.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
