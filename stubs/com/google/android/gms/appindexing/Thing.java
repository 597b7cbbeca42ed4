// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry serves. Only the members the app calls.
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    public final String name;
    public final String description;
    public final String id;
    public final Uri url;

    private Thing(Builder b) {
        name = b.name;
        description = b.description;
        id = b.id;
        url = b.url;
    }

    public static class Builder {
        private String name;
        private String description;
        private String id;
        private Uri url;

        public Builder setName(String name) { this.name = name; return this; }

        public Builder setDescription(String description) { this.description = description; return this; }

        public Builder setId(String id) { this.id = id; return this; }

        public Builder setUrl(Uri url) { this.url = url; return this; }

        public Thing build() { return new Thing(this); }
    }
}
