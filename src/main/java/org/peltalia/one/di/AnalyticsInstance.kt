/*
 * Implements Analytics on top of FirebaseAnalytics as a process-wide singleton. initialize must
 * run first: it creates the lateinit Firebase handle, loads the cached ad value, and records
 * news-install and battery-restriction user properties. playbackLocation and networkType only
 * store state in fields, while hasCastAvailable also records a user property. event copies the
 * stored state into every bundle it logs, and screen and sponsorshipEvent both log through event.
 * IllegalArgumentExceptions from Firebase logging or user properties are sent to the crash
 * reporter instead of propagating.
 */
package org.peltalia.one.di

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.peltalia.rad.appGraph
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import org.peltalia.identity.data.models.UserEntity
import org.peltalia.identity.data.models.UserOrgEntity
import org.peltalia.identity.data.models.isUnauthenticated
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.di.Analytics.NetworkType
import org.peltalia.one.di.Analytics.PlaybackLocation
import org.peltalia.util.BatteryBackgroundActivity

object AnalyticsInstance : Analytics {

  /**
   * Set by initialize and read by every event; before initialize sets it, events report
   * "not_applicable".
   */
  var batteryBackgroundActivityMode: BatteryBackgroundActivity? = null

  private lateinit var fb: FirebaseAnalytics
  private var station: String? = null
  private var playbackLocation: PlaybackLocation = PlaybackLocation.BuiltInSpeaker
  private var networkType: NetworkType = NetworkType.mobile
  private var castAvailable: Boolean = false

  override fun defaultEventParameters(bundle: Bundle?) {
    fb.setDefaultEventParameters(bundle)
  }

  override fun playbackLocation(playbackLocation: PlaybackLocation) {
    this.playbackLocation = playbackLocation
  }

  override fun networkType(networkType: NetworkType) {
    this.networkType = networkType
  }

  override fun hasCastAvailable(castAvailable: Boolean) {
    this.castAvailable = castAvailable
    setUserProperty("has_googlecast", castAvailable)
  }

  override fun event(name: String, bundle: Bundle?, ignore: Boolean) {
    // A passed bundle is filled in place, not copied, so the caller's Bundle gains the five common
    // keys.
    val params: Bundle = bundle ?: Bundle()
    params.putBoolean("googlecast_available", castAvailable)
    params.putBoolean("cast_connected", playbackLocation == PlaybackLocation.ChromeCast)
    params.putString("playback_method", playbackLocation.name)
    params.putString("network_connection", networkType.name)
    params.putString("batt_background_activity", batteryBackgroundActivityMode?.name ?: "not_applicable")
    try {
      fb.logEvent(name, params)
    } catch (e: IllegalArgumentException) {
      appGraph().crashReporter.logException(e)
    }
  }

  fun String.fbEvent(style: Boolean) = truncate(maxLen = 100, style = style)

  val dateFormat by lazy { SimpleDateFormat("yyyyMMd", Locale.US) }

  /**
   * Loaded in initialize and sent as both value and price of sponsorship events.
   */
  var adValue = 0.02
    private set

  override fun setUserProperty(property: String, value: String?) {
    try {
      // The property name is cut with maxLen 24 and the value with maxLen 36; a null value passes
      // through as null.
      fb.setUserProperty(property.truncate(maxLen = 24, style = true),
        value?.truncate(maxLen = 36, style = true))
    } catch (e: IllegalArgumentException) {
      appGraph().crashReporter.logException(e)
    }
  }

  override fun setUserProperty(property: String, value: Boolean) = setUserProperty(property, if (value) "true" else "false")

  @SuppressLint("MissingPermission")
  override fun initialize(ctx: Context) {
    fb = FirebaseAnalytics.getInstance(ctx)

    // local cache of ad_value
    adValue = java.lang.Double.longBitsToDouble(ctx.applicationContext
      .getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS)
      .getLong("ad_value", 0L))
      .let { if (it <= 0) 0.02 else it }

    // Background activity analytics
    var isNewsInstalled = false
    // getPackageInfo throws NameNotFoundException when the package is absent, which leaves the
    // flag false.
    try {
      ctx.packageManager.getPackageInfo("org.peltalia.android.news", 0)
      isNewsInstalled = true
    } catch (e: PackageManager.NameNotFoundException) {
      // do nothing
    }
    setUserProperty("has_news_installed", isNewsInstalled)
    // ActivityManager.isBackgroundRestricted exists only from API 28 (P), so older releases report
    // not_applicable.
    batteryBackgroundActivityMode =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val am = appGraph().appCtx().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        if (am.isBackgroundRestricted) {
          BatteryBackgroundActivity.restricted
        } else {
          BatteryBackgroundActivity.unrestricted
        }
      } else {
        BatteryBackgroundActivity.not_applicable
      }
    setUserProperty("batt_background_activity", batteryBackgroundActivityMode?.name ?: "not_applicable")
  }

  override fun screen(activity: Activity, name: String?, className: String?) {
    fb.setCurrentScreen(activity, name, className)
    event("screen", Bundle().apply { putString("navigate_to", name) })
  }

  override fun setUser(user: UserEntity?) {
    val userId = user?.userId
    fb.setUserId(userId)
    // Reports "true" only for a non-null user that is not unauthenticated; a null user also clears
    // the Firebase user id above.
    setUserProperty("logged_in", user != null && !user.isUnauthenticated())

    if (user != null) {  // associate crashlogs
      appGraph().crashReporter.userId(user.userId)

      // Throws NullPointerException when the cohort or its defReg is null, after the user id and
      // logged_in property are already set.
      Objects.requireNonNull(user.cohort)
      Objects.requireNonNull(user.cohort.defReg)
    }
  }

  override fun setPrimaryOrg(org: UserOrgEntity?) {
    org?.let {
      // Example: orgId 42 with call letters WXYZ gives "42 | WXYZ", which setUserProperty cuts
      // with maxLen 36. A null org sets "" and leaves membership_status as it was.
      station = "${org.orgId} | ${org.callLetters}"
      setUserProperty("membership_status", org.membership.memberType)
    }
    if (org == null) station = ""
    setUserProperty("member_station", station ?: "")
  }

  override fun sponsorshipEvent(rec: Rec) {
    adValue = if (adValue > 0) adValue else 0.02
    val bundle = Bundle().apply {
      putString("product_id", rec.uid.fbEvent(true)) // fbEvent trims to the required length
      putString("product_name", rec.title.fbEvent(true)) // fbEvent trims to the required length
      putDouble("value", adValue)
      putDouble("price", adValue)
      putString("currency", "USD")
      putInt("quantity", 1)
    }
    // Both events share this bundle, so the common keys added by the first call are overwritten
    // with the same values by the second.
    event("play_sponsorship", bundle)
    event("ecommerce_purchase", bundle)
  }
}

