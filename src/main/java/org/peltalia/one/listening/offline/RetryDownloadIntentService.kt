/*
 * Re-queues the download of an OfflineResource passed in the intent and then clears its
 * notification.
 */
package org.peltalia.one.listening.offline

import android.app.IntentService
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import org.peltalia.one.listening.offline.data.model.OfflineResource
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo

class RetryDownloadIntentService : IntentService(RetryDownloadIntentService::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        Log.d("RETRYSERVICE", "Intent: $intent")
        val resource = intent?.getParcelableExtra<OfflineResource>("org.peltalia.listening.OfflineResourceToRetry")
        resource?.run {
            Log.d("RETRYSERVICE", "Resource: $resource")
            // A resource without an original URL is skipped, and its notification stays up.
            origUrl?.let {
                // The retry passes wifiOnly as false, so it may run on any network type.
                OfflineResourceRepo.getInstance(this@RetryDownloadIntentService).download(resource.uid, it, false)

                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                // The notification is found by the tag uid and the id resource.hashCode(). Because
                // a data class hash covers every field, it must be posted with the same field
                // values.
                manager?.cancel(resource.uid, resource.hashCode())
            }
        }
    }
}
