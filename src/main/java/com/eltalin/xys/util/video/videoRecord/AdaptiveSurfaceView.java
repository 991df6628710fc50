/*
 * Adds nothing to SurfaceView beyond the code and XML constructors. Any resizing comes from
 * whoever sets its layout parameters.
 */
package com.eltalin.xys.util.video.videoRecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview of the video recorder: a SurfaceView whose size the recorder sets from the
 * preview size (wider than the screen, centred), so the picture keeps its aspect ratio.
 */
public class AdaptiveSurfaceView extends SurfaceView {

    public AdaptiveSurfaceView(Context context) {
        super(context);
    }

    public AdaptiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
