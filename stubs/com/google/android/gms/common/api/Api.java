// Stand-in for Google Play services' com.google.android.gms.common.api.Api: names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
