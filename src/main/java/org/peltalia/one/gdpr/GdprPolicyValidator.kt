package org.peltalia.one.gdpr

import android.content.Context
import android.content.Intent
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.gdpr.GdprPolicyRepo
import org.peltalia.gdpr.view.GDPRActivity
import org.peltalia.one.di.RemoteConfig

class GdprPolicyValidator {

    companion object {
        /**
         * Starts GDPRActivity with remote config's policy when the version the user last approved
         * is behind the one remote config names; an empty version names no policy.
         */
        fun validate(context: Context, rc: RemoteConfig) {
            val repo = GdprPolicyRepo.getInstance(context)
            val version = rc.stringValue("gdpr_policy_version")
            if (!isBehind(repo.getLastApprovedVersion(), version)) return
            repo.gdprData = GdprPolicyProviderImpl(
                rc.stringValue("gdpr_policy_text"),
                version,
                JsonConfig.unstrict.decodeFromString(GdprButtons.serializer(), rc.stringValue("gdpr_policy_buttons")),
                context.applicationContext,
            )
            context.startActivity(Intent(context, GDPRActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * Compares dotted versions part by part as numbers ("1.10" is after "1.9"); nothing
         * approved is behind any version.
         */
        fun isBehind(approved: String?, current: String): Boolean {
            if (current.isBlank()) return false
            if (approved.isNullOrBlank()) return true
            val a = approved.split('.').map { it.trim().toIntOrNull() ?: 0 }
            val c = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(a.size, c.size)) {
                val diff = c.getOrElse(i) { 0 } - a.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }
    }
}
