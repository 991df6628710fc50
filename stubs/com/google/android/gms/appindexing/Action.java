// Stand-in for Google App Indexing's com.google.android.gms.appindexing.Action: a user action on a Thing.
package com.google.android.gms.appindexing;

public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String type;
    final Thing object;
    final String status;

    Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    public static final class Builder {
        private final String mType;
        private Thing mObject;
        private String mStatus;

        public Builder(String actionType) {
            mType = actionType;
        }

        public Builder setObject(Thing thing) {
            mObject = thing;
            return this;
        }

        public Builder setActionStatus(String status) {
            mStatus = status;
            return this;
        }

        /**
         * This stub's build() accepts a missing object, or one without a name or URL, where the
         * library's build() throws.
         */
        public Action build() {
            return new Action(mType, mObject, mStatus);
        }
    }
}
