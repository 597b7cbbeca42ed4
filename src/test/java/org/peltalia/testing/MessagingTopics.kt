/*
 * Records the topic changes that the app asks Firebase Messaging for in one process-wide list, and
 * hands back tasks that have already succeeded.
 */
package org.peltalia.testing

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for Firebase Messaging's topic service, which a test cannot reach (the library asks it
 * through Google Play services on the device): a Robolectric shadow keeps each subscription
 * ("S!topic") and unsubscription ("U!topic") the app asks for, in order, and confirms it at once.
 */
@Implements(FirebaseMessaging::class)
class MessagingTopics {
    @Implementation
    fun subscribeToTopic(topic: String): Task<Void> = confirm("S!$topic")

    @Implementation
    fun unsubscribeFromTopic(topic: String): Task<Void> = confirm("U!$topic")

    private fun confirm(operation: String): Task<Void> {
        operations += operation
        // The task has already succeeded, so listeners the app adds to it run without waiting.
        return Tasks.forResult(null)
    }

    companion object {
        /**
         * CopyOnWriteArrayList lets a test read the list while the app adds to it from another
         * thread, without a concurrent modification error.
         */
        val operations = CopyOnWriteArrayList<String>()
    }
}
