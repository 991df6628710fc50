// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: a plain client that
// connects to nothing remote; it only keeps its APIs and whether connect() or disconnect() was called last.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final List<Api> mApis;
    private boolean mConnected;

    private GoogleApiClient(List<Api> apis) {
        mApis = apis;
    }

    public void connect() {
        // Connected at once, with no callbacks; Play services connects asynchronously and reports
        // through ConnectionCallbacks.
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static final class Builder {
        private final List<Api> mApis = new ArrayList<Api>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new ArrayList<Api>(mApis));
        }
    }
}
