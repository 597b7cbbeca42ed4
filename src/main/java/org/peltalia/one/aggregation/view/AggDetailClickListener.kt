/*
 * One click handler is shared by four screens, and whichever constructor ran sets one field and
 * leaves the rest null, so `when` picks the branch from that field. The detail fragment toggles
 * binge state, and the nav drawer model opens a feedback page in a browser with user and device
 * details as query parameters. The download-status view starts an offline download off the main
 * thread, and the playlist model calls its play handler if one is set.
 */
package org.peltalia.one.aggregation.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.peltalia.R
import org.peltalia.one.home.navdrawer.viewmodel.NavDrawerViewModel
import org.peltalia.one.listening.view.ContentViewWithDowloadStatus
import org.peltalia.one.listening.view.downloadOffline
import org.peltalia.one.modules.module.PlaylistModuleVM

class AggDetailClickListener : View.OnClickListener {

  private val fragment: AggDetailFragment?
  private val navModel: NavDrawerViewModel?
  private val downloadStatusView: ContentViewWithDowloadStatus?
  private val playlistVm: PlaylistModuleVM?

  constructor(fragment: AggDetailFragment) {
    this.fragment = fragment
    this.navModel = null
    this.downloadStatusView = null
    this.playlistVm = null
  }
  internal constructor(navModel: NavDrawerViewModel) {
    this.fragment = null
    this.navModel = navModel
    this.downloadStatusView = null
    this.playlistVm = null
  }
  constructor(downloadStatusView: ContentViewWithDowloadStatus) {
    this.fragment = null
    this.navModel = null
    this.downloadStatusView = downloadStatusView
    this.playlistVm = null
  }
  constructor(playlistVm: PlaylistModuleVM) {
    this.fragment = null
    this.navModel = null
    this.downloadStatusView = null
    this.playlistVm = playlistVm
  }

  override fun onClick(v: View?) {
    when {
      fragment != null -> {
        fragment.aggVm.toggleBingeState()
      }

      navModel != null -> {
        navModel.trackSelection("feedback")
        // The feedback branch needs the clicked view for a Context. User and primary org are read
        // from their LiveData at click time, and either may be null.
        val context: Context = v!!.context
        val user = navModel.userData.value
        val primaryOrg = navModel.primaryOrg.value
        val basefeedbackurl: Uri = Uri.parse(context.getString(R.string.feedback_url))
        val activity = context.getPackageName()
        val device: String = "${Build.MANUFACTURER} ${Build.MODEL}"
        // An empty or missing user id is sent as "unknown".
        val userID: String =
          if (user != null && user.userId.isNotEmpty()) user.userId else "unknown"

        var don = "0"
        // The flag is "1" only when a primary org exists and its membership memberType is exactly
        // "Member"; otherwise it is "0".
        if (primaryOrg != null && primaryOrg.membership.memberType == "Member") don = "1"

        var appVersion: String? = "unknown"
        // If the package lookup fails, the parameter keeps "unknown".
        try {
          appVersion = context.getPackageManager().getPackageInfo(activity, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
          e.printStackTrace()
        }

        val feedbackUrl: Uri = basefeedbackurl.buildUpon()
          .appendQueryParameter("userid", userID)
          .appendQueryParameter("device", device)
          .appendQueryParameter("osversion", Build.VERSION.RELEASE)
          .appendQueryParameter("appversion", appVersion)
          .appendQueryParameter("don", don)
          .build()

        try {
          // If no activity handles the built URI, the bare base URL is tried instead; a second
          // failure is only logged, so the click then does nothing visible.
          context.startActivity(Intent(Intent.ACTION_VIEW, feedbackUrl))
        } catch (ex: ActivityNotFoundException) {
          ex.printStackTrace()
          // fall back to the plain feedback page without query parameters
          try {
            context.startActivity(Intent(Intent.ACTION_VIEW, basefeedbackurl))
          } catch (eex: ActivityNotFoundException) {
            eex.printStackTrace()
          }
        }
      }

      downloadStatusView != null -> {
        val rec = downloadStatusView.viewmodel?.rec
        // With no rec the click does nothing. GlobalScope keeps the download running regardless of
        // the view's lifecycle.
        if (rec != null) {
          GlobalScope.launch(Dispatchers.Default) {
            downloadStatusView.downloadOffline(rec)
          }
        }
      }

      playlistVm != null -> {
        playlistVm.playClickHandler?.invoke()
      }
    }
  }
}
