/*
 * Onboarding steps ask the host to reveal screen areas and report ready, play-start and complete
 * stages.
 */
package org.peltalia.one;

public interface IOnBoardCallback {
    void showNowPlaying();
    void showNavDrawer();
    void showInteresting();
    void showHistory();
    void showSearch();
    void showSuggestions();
    void hideSuggestions();
    void showTitle();

    void onBoardReady();
    void onBoardPlayStart();
    void onBoardComplete();
}
