/*
 * Builds the nav drawer's rows from parallel resource arrays and supplies the listeners those rows
 * use. The init block reads the types, icons, labels and content descriptions. It finds each known
 * row's position by matching its label string, then posts the row list to drawerItemInfos.
 * clickHandler later maps a row position back to a click listener through those indices. The click
 * listeners defined here log a nav_selection event through trackSelection before they navigate,
 * open a URL or start an activity. The toggle listeners write preferences instead.
 */
package org.peltalia.one.home.navdrawer.viewmodel

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions

import org.peltalia.R
import org.peltalia.one.aggregation.view.AggDetailNavClickListener
import org.peltalia.one.base.viewmodel.UserAccountViewModel
import org.peltalia.one.home.view.LayoutWithNavDrawer
import org.peltalia.one.listening.view.NavDrawerPlaylistClickListener
import org.peltalia.one.signin.view.SignInActivity
import org.peltalia.one.waze.data.repo.WazePrefLiveData
import org.peltalia.one.waze.data.repo.WazeRepo
import org.peltalia.util.PreferenceUtils
import org.peltalia.util.Tracking
import org.peltalia.util.navigate

internal class NavDrawerViewModel(application: Application) : UserAccountViewModel(application) {

    val drawerItemInfos: MutableLiveData<List<DrawerItem>> = MutableLiveData()

    /**
     * Exposes the show-bar preference of the same Waze repo that wazeToggleListener writes
     * through.
     */
    val wazeEnabled: WazePrefLiveData = WazeRepo.instance(application).showBarPref

    /**
     * Each index is the position of its label string in nav_drawer_items, or -1 when that label is
     * not in the array.
     */
    val profileLabelIndex: Int
    val recentlyHeardIndex: Int
    val playlistLabelIndex: Int
    val helpLabelIndex: Int
    val notifLabelIndex: Int
    val autoplayLabelIndex: Int
    val wazeLabelIndex: Int
    val privacyPolicyIndex: Int
    val termsOfUseLabelIndex: Int
    val signOutLabelIndex: Int

    init {
        val typeArray = application.resources.getIntArray(R.array.nav_drawer_types)
        val iconArray = application.resources.obtainTypedArray(R.array.nav_drawer_icons)
        val labelArray = application.resources.getStringArray(R.array.nav_drawer_items)
        profileLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_profile))
        recentlyHeardIndex = labelArray.indexOf(application.getString(R.string.drawer_recently_heard))
        playlistLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_playlist))
        helpLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_feedback))
        notifLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_push_notification))
        autoplayLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_autoplay))
        wazeLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_waze))
        privacyPolicyIndex = labelArray.indexOf(application.getString(R.string.drawer_privacy))
        termsOfUseLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_terms))
        signOutLabelIndex = labelArray.indexOf(application.getString(R.string.drawer_logout))
        val cdArray = application.resources.getStringArray(R.array.nav_drawer_items_content_descriptions)

        // The arrays are read in parallel, so row i takes element i of each, and they must list
        // entries in the same order. The map is sized by the label array, so a type or content
        // description array shorter than it makes the lookup throw.
        val infos = labelArray.indices.map { i ->
            DrawerItem(typeArray[i], iconArray.getResourceId(i, 0), labelArray[i], cdArray[i])
        }

        // Recycling the TypedArray must come after its last getResourceId call, which is why it
        // follows the map.
        iconArray.recycle()
        // postValue delivers the list on the main thread later, so observers get it after
        // construction rather than during it.
        drawerItemInfos.postValue(infos)
    }

    /**
     * The when returns the first index that matches the position. The autoplay and Waze rows,
     * which have toggle listeners instead, get null, as does any position that matches no known
     * label.
     */
    fun clickHandler(position: Int): View.OnClickListener? {
        return when (position) {
            profileLabelIndex -> signInClickListener
            recentlyHeardIndex -> recentlyHeardClickListener
            playlistLabelIndex -> playlistClickListener
            helpLabelIndex -> helpClickListener
            notifLabelIndex -> notifClickListener
            privacyPolicyIndex -> privacyPolicyClickListener
            termsOfUseLabelIndex -> tosClickListener
            signOutLabelIndex -> signOutClickListener
            else -> null
        }
    }

    // Tracks the row, closes the drawer and opens the playlist.
    val playlistClickListener: View.OnClickListener = NavDrawerPlaylistClickListener(this, application)

    // Tracks the row, closes the drawer and opens Recently Heard on the browse-more screen.
    val recentlyHeardClickListener: View.OnClickListener = AggDetailNavClickListener(this)

    /**
     * Opens the sign-in screen as a new activity from the row's context.
     */
    val signInClickListener = View.OnClickListener {
        trackSelection("sign_in")
        it.context.startActivity(Intent(it.context, SignInActivity::class.java))
    }

    val helpClickListener = View.OnClickListener {
        trackSelection("help")
        it.context.navigate(R.id.action_layoutWithNavDrawer_to_helpNavGraph)
    }

    /**
     * The row's context must be the LayoutWithNavDrawer activity, or the cast below throws.
     */
    val notifClickListener = View.OnClickListener {
        trackSelection("notifications")
        (it.context as LayoutWithNavDrawer).closeDrawer()
        // The destination enters by sliding in from the right and fades out when popped. The
        // drawer=true argument is passed along with it.
        val navOptions = NavOptions.Builder()
                .setEnterAnim(R.anim.enter_right)
                .setPopExitAnim(android.R.anim.fade_out)
                .build()
        val args = bundleOf("drawer" to true)
        it.context.navigate(R.id.dest_notification_preferences, args, navOptions)
    }

    val privacyPolicyClickListener = View.OnClickListener {
        trackSelection("privacy_policy")
        // Opens the privacy URL string resource with whatever app handles a view intent.
        it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.context.getString(R.string.privacy_url))))
    }

    val tosClickListener = View.OnClickListener {
        trackSelection("tos")
        it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.context.getString(R.string.terms_url))))
    }

    val signOutClickListener = View.OnClickListener {
        trackSelection("sign_out")
        // Starts the same activity as sign-in, but with the KEY_SIGN_OUT extra set to true.
        it.context.startActivity(Intent(it.context, SignInActivity::class.java).putExtra("KEY_SIGN_OUT", true))
    }

    /**
     * Stores the choice both as a tracking user property and under Auto_Play in shared
     * preferences. Turning autoplay on also calls saveOnBoardPlayed. apply writes asynchronously.
     */
    val autoplayToggleListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        val context: Context = getApplication<Application>()
        Tracking.instance(context).setUserProperty("autoplay_enabled", isChecked)
        val editor = context.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).edit()
        editor.putBoolean("Auto_Play", isChecked)
        editor.apply()
        if (isChecked) {
            PreferenceUtils.saveOnBoardPlayed(context)
        }
    }

    /**
     * Unlike the click listeners, this one logs no tracking event. It only writes the enable_bar
     * flag into the Waze repo's shared preferences.
     */
    val wazeToggleListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        val editor = WazeRepo.instance(getApplication<Application>()).sharedPrefs.edit()
        editor.putBoolean("org.peltalia.one.waze.enable_bar", isChecked)
        editor.apply()
    }

    //region analytics events triggered from this viewmodel
    fun trackSelection(selection: String) {
        val tracking = Tracking.instance(getApplication<Application>())
        // With no primary org, org_id falls back to an empty string while org_name stays null.
        val orgId = primaryOrg.value?.orgId ?: ""
        val orgName = primaryOrg.value?.displayName
        tracking.logEvent("nav_selection", Bundle().apply {
            putString("selection", selection)
            putString("org_id", orgId)
            putString("org_name", orgName)
        })
    }
    //endregion
}
