/*
 * Supplies a GDPR policy's text, version and button labels from given values and decoded button
 * data. Declining opens the decline button's link, if it has one, in a new task. Approving stores
 * the version locally first, then sends it to the identity service in the background, and logs an
 * API error only when that call fails with an HTTP exception.
 */
package org.peltalia.one.gdpr

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.peltalia.rad.appGraph

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.base.data.repo.remote.HttpException
import org.peltalia.gdpr.GdprPolicyProvider
import org.peltalia.identity.data.repo.remote.IdentityService
import org.peltalia.util.Tracking

class GdprPolicyProviderImpl(
    override val policyText: String,
    override val policyVersion: String,
    private val gdprButtons: GdprButtons,
    private val context: Context,
) : GdprPolicyProvider {
    override val agreeButtonText: String
        get() = gdprButtons.agreeButton.text
    override val declineButtonText: String
        get() = gdprButtons.declineButton.text
    /**
     * Each read returns a fresh lambda, which does nothing when the decline button has no link.
     */
    override val declinedAction: () -> Unit
        get() = {
            gdprButtons.declineButton.uri?.let { uri ->
                Intent().apply {
                    setData(Uri.parse(uri))
                    action = Intent.ACTION_VIEW
                    // Needed because the activity is started from the application context rather
                    // than an activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    appGraph().appCtx().startActivity(it)
                }
            }
        }

    override fun setOnPolicyVersionApproved(changePolicyVersionRequest: (policyVersion: String) -> Unit) {
        // Saved before the network call, so the approval stands locally even if the update fails.
        Tracking.instance(context).setLastApprovedGdpr(policyVersion)
        GlobalScope.launch(Dispatchers.Default) {
            val response = IdentityService.updateGdprPolicy(policyVersion)
            // Only HTTP failures are reported as API errors
            if (response !is Success
                && (response as? Failure)?.error is HttpException
            ) {
                Tracking.instance(context)
                    .trackApiError("GDPR", 0)
            }
        }
    }
}
