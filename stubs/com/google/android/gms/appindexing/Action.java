// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry serves. Only the members the app calls.
package com.google.android.gms.appindexing;

public class Action {
    public final String type;
    public final Thing object;
    public final String actionStatus;

    private Action(Builder b) {
        type = b.type;
        object = b.object;
        actionStatus = b.actionStatus;
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String type) { this.type = type; }

        public Builder setObject(Thing object) { this.object = object; return this; }

        public Builder setActionStatus(String actionStatus) { this.actionStatus = actionStatus; return this; }

        /**
         * Builds with no object set, unlike App Indexing, whose build requires setObject first.
         */
        public Action build() { return new Action(this); }
    }
}
