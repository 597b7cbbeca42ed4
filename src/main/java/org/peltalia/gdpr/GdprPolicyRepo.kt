package org.peltalia.gdpr

import android.content.Context
import android.content.SharedPreferences

/**
 * Handles interaction with the shared preferences surrounding policy data.
 * @property appCtx A reference to the application context, used for storing data in preferences
 * @property prefs A private reference to our instance of [SharedPreferences] for getting/setting stored information
 * @property gdprData A reference to the application's [GdprPolicyProvider] for getting info about the policy
 */
class GdprPolicyRepo private constructor(context: Context) {

    companion object {
        private var instance: GdprPolicyRepo? = null

        fun getInstance(context: Context) : GdprPolicyRepo {
            if (instance == null) {
                instance = GdprPolicyRepo(context.applicationContext)
            }

            // Not synchronized, so two threads calling this at once could each create an instance;
            // later calls always return the first one stored.
            return instance!!
        }

        const val LAST_APPROVED_POLICY_VERSION = "org.peltalia.gdpr.lastApprovedPolicyVersion"
    }

    private val appCtx: Context = context.applicationContext

    /**
     * Reading preferences is deferred until the first call to getLastApprovedVersion or
     * saveApprovedPolicyVersion.
     */
    private val prefs: SharedPreferences by lazy {
        appCtx.applicationContext.getSharedPreferences("org.peltalia.gdpr.prefs", Context.MODE_PRIVATE)
    }

    var gdprData: GdprPolicyProvider? = null

    fun getLastApprovedVersion() : String? = prefs.getString(Companion.LAST_APPROVED_POLICY_VERSION, null)

    /**
     * Stores the current policy version as approved and registers the approval callback with the provider.
     */
    fun saveApprovedPolicyVersion() {
        // A null provider stores null, so getLastApprovedVersion reads null as if nothing had been
        // approved.
        prefs.edit().putString(LAST_APPROVED_POLICY_VERSION, gdprData?.policyVersion).apply()

        // The registered block reads the stored version and discards it, and a new block is
        // registered on every approval.
        gdprData?.setOnPolicyVersionApproved {
            getLastApprovedVersion()
        }
    }
}
