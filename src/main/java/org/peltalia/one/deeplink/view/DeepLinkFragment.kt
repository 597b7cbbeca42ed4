/*
 * Shows a loading screen while a deep link that arrived through the navigation arguments is
 * resolved: it logs an analytics event and passes the link to DeepLinkViewModel. If the intent
 * carries an App Invite referral, a GoogleApiClient with the AppInvite API first fetches the
 * invitation, and the invitation's intent goes to the view model instead. The view model's
 * LiveData fill the terms text and top text. Its intentData decides whether to only leave this
 * screen or also start the resolved activity. The client is built in onViewCreated and released in
 * onPause.
 */
package org.peltalia.one.deeplink.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.gms.appinvite.AppInvite
import com.google.android.gms.appinvite.AppInviteReferral
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.peltalia.R
import org.peltalia.one.base.view.OnePlayPauseButton
import org.peltalia.one.base.view.applyPlayerPadding
import org.peltalia.one.deeplink.viewmodel.DeepLinkViewModel
import org.peltalia.util.ScreenUtils
import org.peltalia.util.Tracking

class DeepLinkFragment : Fragment(R.layout.fragment_deeplink), GoogleApiClient.OnConnectionFailedListener {
    /**
     * Assigned only when a deep link intent is present, so every use outside that path must check
     * isInitialized first.
     */
    lateinit var mGoogleApiClient: GoogleApiClient

    /**
     * Scoped to this fragment, so it lives across view recreation for as long as the fragment
     * does.
     */
    val deepLinkViewModel: DeepLinkViewModel by lazy {
        ViewModelProviders.of(this).get(DeepLinkViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        val activity = requireActivity()
        // Without this guard, opening the screen with no deep link intent would throw
        // UninitializedPropertyAccessException on pause.
        if (::mGoogleApiClient.isInitialized) {
            mGoogleApiClient.stopAutoManage(activity)
            mGoogleApiClient.disconnect()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val tvToS = view.findViewById<TextView>(R.id.tvToS)
        val llTopWrap = view.findViewById<LinearLayout>(R.id.llTopWrap)
        tvToS.visibility = View.VISIBLE

        ViewCompat.setElevation(llTopWrap, ScreenUtils.convertDipToPixels(view.context, 4).toFloat())

        // The button setup is queued on the main thread under the view's lifecycle, so it is
        // cancelled if the view is destroyed before it runs.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            view.findViewById<OnePlayPauseButton>(R.id.obPlay).apply {
                setIsBuffering(true)
                ViewCompat.setTransitionName(this, "PlayPause")
                cardElevation = ScreenUtils.convertDipToPixels(view.context, 4).toFloat()
                visibility = View.VISIBLE
            }
        }

        val args = arguments
        if (args != null) {
            // The Navigation component stores the intent that triggered the deep link under this
            // key. If arguments are null, neither branch runs and nothing navigates from here.
            val intentExtra = args.get("android-support-nav:controller:deepLinkIntent") as Intent?
            if (intentExtra != null) {
                val activity = requireActivity()
                val referrer: Uri? = ActivityCompat.getReferrer(activity)

                val mTracking = Tracking.instance(activity)
                val dataUri = intentExtra.data

                // A key is added only when its value exists, so the event may be sent with an
                // empty bundle.
                val params = Bundle().apply {
                    if (dataUri != null) {
                        putString("deeplink_uri", mTracking.truncateValue(dataUri.toString(), false))
                    }
                    if (referrer != null) {
                        putString("referrer", mTracking.truncateValue(referrer.toString(), true))
                    }
                }
                appGraph().analytics.event("open_deeplink", params, false)

                val appInviteClientBuilder = GoogleApiClient.Builder(view.context).addApi(AppInvite.API)
                // Ties the connection to the activity's lifecycle and routes connection failures
                // to onConnectionFailed.
                appInviteClientBuilder.enableAutoManage(activity, this)
                mGoogleApiClient = appInviteClientBuilder.build()

                if (AppInviteReferral.hasReferral(intentExtra)) {
                    // Any result that carries an invitation intent is processed, even one with a
                    // CANCELED status. Without one, the raw URI is logged and the screen is left.
                    AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, null, false).setResultCallback { result ->
                        if (result.invitationIntent != null && result.status.statusCode == CommonStatusCodes.CANCELED) {
                            deepLinkViewModel.processAppInviteReferral(result.invitationIntent)
                        } else if (result.invitationIntent != null) {
                            deepLinkViewModel.processAppInviteReferral(result.invitationIntent)
                        } else {
                            appGraph().crashReporter.log("dynamic deeplink processing issue " + intentExtra.data)
                            findNavController().navigateUp()
                        }
                    }
                } else {
                    // With no referral, the whole argument bundle is passed on, not just the
                    // intent.
                    deepLinkViewModel.processDeepLink(args)
                }

            } else {
                findNavController().navigateUp()
            }
        }

        deepLinkViewModel.tosText.observe(viewLifecycleOwner, Observer {
            tvToS.text = it
            // Needed so links embedded in the terms text respond to taps.
            tvToS.movementMethod = LinkMovementMethod.getInstance()
        })

        val tvTopText = view.findViewById<TextView>(R.id.tvTopText)
        deepLinkViewModel.topText.observe(viewLifecycleOwner, Observer {
            tvTopText.text = it
        })

        // Both outcomes pop this screen. When a target exists, it is popped first, so back
        // navigation from the started activity skips the loader.
        deepLinkViewModel.intentData.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                //exit the fragment if intent isn't ready
                findNavController().navigateUp()
            } else {
                //start intent normally if deeplink found
                findNavController().navigateUp()
                ContextCompat.startActivity(view.context, it, null)
            }
        })

        view.applyPlayerPadding()

    }

    /**
     * Connection failures from the auto-managed client end up here and are ignored.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {

    }

}
