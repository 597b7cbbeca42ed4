/*
 * Host callbacks exposing the cast manager, skipping recommendations and starting casts.
 */
package org.peltalia.util;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

public interface IHomeCastCallbacks {
    VideoCastManager getCastManager();
    void skipToNextRecommendation();
    void initiateCast();
}
