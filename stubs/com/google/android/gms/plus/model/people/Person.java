// Stand-in for Google+ (com.google.android.gms:play-services-plus), which no registry serves.
// Only the members the app calls: a profile and its photo.
package com.google.android.gms.plus.model.people;

public interface Person {
    Image getImage();

    interface Image {
        boolean hasUrl();

        String getUrl();
    }
}
