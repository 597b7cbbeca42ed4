/*
 * Lists the kinds of card, each paired with the string that stands for it in data. toString
 * returns that string instead of the constant name, so string templates give, for example,
 * "featureCardAsyncRequest" for DONATE_ASYNC.
 */
package org.peltalia.listening.data.model

enum class CardType(val stringValue: String) {
    AUDIO("audio"),
    STATION_ID("stationId"),
    SPONSORSHIP("sponsorship"),
    DONATE_ASYNC("featureCardAsyncRequest"),
    ARCHIVE_INTRO("archiveintro"),
    FEATURE_INFO("featureCardInformational"),
    FEATURE_PROMO("featureCardPromotion"),
    FEATURE_NOTIF("featureCardNotification"),
    FEATURE_EXTERNAL_LINK("featureCardExternalLink"),
    REENGAGE("reengagement"),
    STREAM("stream"),
    UNKNOWN("unknown"),
    SponsorContent("sponsorContent"),
    Exchange("exchange"),
    NewsArticle("newsArticle"),
    DailyAtc("dailyAtc"),
    LocalAtc("localAtc"),
    TopStories("topStories"),
    WeatherAcute("weatherAcute"),
    WeatherDaily("weatherDaily"),
    DONATION("donation"),
    // The kinds of card the player screens also name
    STORY("story"),
    FOLLOW_STORY("followStory"),
    STATION("station"),
    ON_AIR("onAir"),
    NEWS_UPDATE("newsUpdate"),
    FOLLOW_NEWS_UPDATE("followNewsUpdate"),
    WEATHER("weather"),
    ALERT("alert"),
    MEMBER_CENTER("memberCenter"),
    THANKS("thanks"),
    INFO("info"),
    DONATE("donate"),
    ONBOARDING("onboarding"),
    EXTERNAL_FEATURE("externalFeature");
    
    /**
     * valueOf still expects constant names such as STATION_ID; turning an incoming "stationId"
     * into a constant needs a search over stringValue.
     */
    override fun toString(): String {
        return stringValue
    }
}
