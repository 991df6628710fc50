// Stand-in for Google App Indexing's com.google.android.gms.appindexing.AppIndexApi: reports the start and end of an action (nothing is sent anywhere).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {
    /**
     * Play services returns PendingResult; void here.
     */
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
