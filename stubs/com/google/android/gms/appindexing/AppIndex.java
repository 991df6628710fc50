// Stand-in for Google App Indexing's com.google.android.gms.appindexing.AppIndex: the API and its entry point;
// indexing is not done here (nothing remote), the calls only log.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void start(GoogleApiClient client, Action action) {
            // Only logs; Play services sends the action to Google's app index.
            Log.d("AppIndex", "start " + action.type + " " + (action.object != null ? action.object.name : null));
        }

        @Override
        public void end(GoogleApiClient client, Action action) {
            Log.d("AppIndex", "end " + action.type + " " + (action.object != null ? action.object.name : null));
        }
    };

    private AppIndex() {
    }
}
