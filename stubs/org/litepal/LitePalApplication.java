// Stand-in for LitePal's org.litepal.LitePalApplication: an Application that keeps its context for the database.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        // This stub returns null before construction, while LitePal throws.
        return sContext;
    }
}
