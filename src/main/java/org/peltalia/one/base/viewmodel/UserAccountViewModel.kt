/*
 * Derives account-screen state from the user repository's result stream. userData and primaryOrg
 * map the LiveData form of that stream and turn any non-success result into null. profile combines
 * the stream with identity metadata into a ProfileState.
 */
package org.peltalia.one.base.viewmodel

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.peltalia.rad.appGraph
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.identity.data.models.UserEntity
import org.peltalia.identity.data.models.UserOrgEntity
import org.peltalia.identity.data.models.isUnauthenticated
import org.peltalia.one.home.navdrawer.view.ProfileState
import org.peltalia.one.player.viewmodel.ChangeStationPathFlow

open class UserAccountViewModel(application: Application) : AndroidViewModel(application) {
  private val identityRepo = appGraph().identityAuthGraph.identityRepo
  /**
   * The repository flow is collected only while this LiveData has active observers.
   */
  val userDataResult =
    appGraph().identityAuthGraph.userRepo.data.asLiveData()

  val userData: LiveData<UserEntity?> = userDataResult.map {
    when (it) {
      is StatefulResult.Success -> {
        // A success with null data also yields null, and distinctUntilChanged keeps observers from
        // receiving repeated equal users.
        it.data?.user
      }
      else -> {
        null
      }
    }
  }.distinctUntilChanged()

  val primaryOrg: LiveData<UserOrgEntity?> = userDataResult.map {
    when (it) {
      is StatefulResult.Success -> {
        // Takes the first organization flagged as primary, or null when the list is missing or no
        // organization is flagged.
        it.data?.organizations?.find { it.isPrimaryOrg }
      }
      else -> {
        null
      }
    }
  }.distinctUntilChanged()

  init {
    DonationPathFlow(appGraph().identityAuthGraph.userRepo.data).asLiveData()
  }

  val changeStationPath =
    ChangeStationPathFlow(appGraph().identityAuthGraph.userRepo.data).asLiveData()

  /**
   * combine emits only after both flows have emitted once, and then again on each emission of
   * either flow.
   */
  val profile = appGraph().identityAuthGraph.userRepo.data.combine(identityRepo.metaFlow) {
    it, identityMetaEntity ->
    if (it is StatefulResult.Success) {
      ProfileState(
        profileImageUrl = identityMetaEntity?.profileImageUrl,
        name = it.data?.takeIf { it.user.isUnauthenticated() }?.let {
          application.getString(R.string.unauthenticated_user_name)
        } ?: it.data?.name() ?: it.data?.email(),
        secondary = it.data?.takeIf { it.user.isUnauthenticated() }?.let {
          application.getString(R.string.unauthenticated_user_email)
        } ?: it.data?.let { data ->
          val memberType = data.organizations?.firstOrNull()?.membership?.memberType
          // Reads the first organization's member type, not the primary one's; for example
          // "Sustaining Member" gives the member label and null gives the listener label.
          if (memberType == "Member" || memberType == "Sustaining Member") {
            application.getString(R.string.supporter_status_member)
          } else
            application.getString(R.string.supporter_status_listener)
        },
        accentColor = ContextCompat.getColor(
          application,
          R.color.blue_background_dark
        ),
        textColor = it.data?.email()?.let {
          // textColor holds a color resource id, while accentColor above holds an already resolved
          // color value.
          R.color.light_theme_primary_text
        } ?: R.color.blue_background_dark,
        isEnabled = it.data?.email() == null
      )
    } else {
      // Any result other than Success gets this disabled placeholder with the literal name
      // Loading.
      ProfileState(
        profileImageUrl = null,
        name = "Loading",
        secondary = null,
        accentColor = ContextCompat.getColor(
          application,
          R.color.blue_background_dark
        ),
        textColor = R.color.light_theme_secondary_text,
        isEnabled = false
      )
    }
  }.distinctUntilChanged()
}
