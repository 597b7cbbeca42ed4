/*
 * Contract a home host implements so its child views can report recommendation, program, station,
 * donation and dialog events, and reach the shared recommendation server, the ad view and
 * now-playing navigation.
 */
package org.peltalia.one;

import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.peltalia.carbonservices.RecommendationServer;
import org.peltalia.data.models.Recommendation;

public interface IHomeCallback {
    void onRecommendationClicked(Recommendation recommendation, boolean now);
    void onProgramClicked(Recommendation recommendation, @Nullable View titleView, @Nullable ImageView authorIv);
    void onChangeStationClicked(View v);
    void onDialogDismiss();
    void onDonateClicked(String url, View v);
    /**
     * Variant without a source view.
     */
    void onDonateClicked(String url);
    RecommendationServer getRecommendationServer();
    void onActiveRecommendationChanged(Recommendation recommendation);
    void moveToNowPlaying();
    void onMarkInteresting(Recommendation recommendation, boolean interesting);
    PublisherAdView getAdView();
}
