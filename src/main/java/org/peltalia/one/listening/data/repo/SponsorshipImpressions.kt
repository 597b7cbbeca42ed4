/*
 * Sends GET requests to the sponsorship tracking URLs of a Rec and reports each result to
 * analytics. recordImpressions and recordSponsorClick choose the URLs and the HTTP client, and
 * pass each URL to impression. impression makes the request and logs success or failure by status
 * code. Requests run one after another, in list order.
 */
package org.peltalia.one.listening.data.repo

import android.content.Context
import android.util.Log
import com.peltalia.rad.appGraph
import okhttp3.OkHttpClient
import okhttp3.Request
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.await
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.di.AnalyticsInstance
import org.peltalia.util.Tracking

/**
 * Any exception from building or awaiting the request is caught, logged and reported here, so
 * callers never see a failure.
 */
suspend fun impression(url: String, context: Context, client: OkHttpClient) {
    Log.d("SponsDebug", "attempting to record impression $url")
    try {
        val request: Request = Request.Builder().url(url).build()
        val response = client.newCall(request).await()

        if (response.isSuccessful) {
            Tracking.instance(context).developer("AdsWizz_Success", AnalyticsInstance.run { "${response.code} $url".fbEvent(true).fbEvent(true) })
            Log.d("SponsDebug", "impression success url ${response.request.url}")
        } else if (!response.isSuccessful) {
            Tracking.instance(context).developer("AdsWizz_Failure", AnalyticsInstance.run { "${response.code} $url".fbEvent(true) })
            Log.d("SponsDebug", "impression failure")
        }
    } catch (e: Exception) {
        Log.d("SponsDebug", "Caught exception ${e.message}")
        Tracking.logException("recording impressions", e)
        appGraph().crashReporter.logException(e)
        e.printStackTrace()
    }
}

/**
 * Audio URLs are sent before phone URLs, and a null list is skipped. A URL that fails does not
 * stop the URLs after it.
 */
internal suspend fun recordImpressions(rec: Rec, context: Context) {
    rec.sponsorshipRelatedImpAudioUrls?.forEach {
        Log.d("SponsDebug", "recording start impression $it")
        impression(it, context, HttpClient.defaultClient)
    }

    rec.sponsorshipRelatedImpPhoneUrls?.forEach {
        Log.d("SponsDebug", "recording display impression $it")
        impression(it, context, HttpClient.defaultClient)
    }
}

/**
 * If the click URL is null, no request is made.
 */
internal suspend fun recordSponsorClick(rec: Rec, context: Context) {
    rec.sponsorshipClickUrl?.let {
        Log.d("SponsDebug", "Rec.recordClick")
        // The click URL is requested without following redirects
        impression(it, context, HttpClient.noRedirectClient)
    }
}
