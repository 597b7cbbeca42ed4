/*
 * Keeps the signed-in user's local identity state: it exposes the stored identity metadata as a
 * flow, passes user and primary-organization changes to analytics, and wipes all identity data on
 * sign-out. Database writes go to the IO dispatcher and LiveData observation to the main thread.
 * clearAll runs in a fixed order so that topic subscriptions are read before their rows are
 * deleted.
 */
package org.peltalia.identity.data.repo

import android.content.Context
import android.webkit.CookieManager
import androidx.core.content.edit
import com.google.firebase.messaging.FirebaseMessaging
import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import org.peltalia.identity.data.models.IdentityMetaEntity
import org.peltalia.identity.data.models.TopicStatusEntity
import org.peltalia.identity.data.repo.local.IdentityDb
import org.peltalia.one.listening.listenlater.data.repo.ListenLaterRepo
import org.peltalia.util.PreferenceUtils
import org.peltalia.util.unsubscribeFromBNA
import org.peltalia.util.data.distinctUntilChanged

class IdentityRepo(
    val ctx: Context,
    val identityDb: IdentityDb,
    val scope: CoroutineScope) {
    /**
     * Nullable, so collectors must handle the case where no metadata row is present.
     */
    val metaFlow: Flow<IdentityMetaEntity?>

    init {
        identityDb.userDao.observeUser().distinctUntilChanged()
        identityDb.metaDao.observerIdentityMetadata()
        metaFlow = identityDb.metaDao.identityMetadataFlow()
        scope.launch(Dispatchers.Main) {
            // observeForever must be called on the main thread, hence Dispatchers.Main; these
            // observers are never removed, so analytics tracks every user and org change for the
            // repo's lifetime.
            identityDb.userDao.observeUser().observeForever { user ->
                appGraph().analytics.setUser(user)
            }
            identityDb.userDao.observePrimaryOrg().observeForever { org ->
                appGraph().analytics.setPrimaryOrg(org)
            }
        }
    }

    /**
     * Returns at once and the write happens later on IO, so a caller that reads right after may
     * still see the old status.
     */
    fun updateTopicStatus(topic: TopicStatusEntity) {
        scope.launch(Dispatchers.IO) {
            identityDb.userDao.updateTopicStatus(topic)
        }
    }

    /**
     * Resets the onboarding and refresh preferences, drops saved recommendations and web cookies,
     * then clears database and auth state; it suspends until the database part finishes.
     */
    suspend fun clearAll() {
        PreferenceUtils.saveHasShownEpisodeNotifDialog(ctx, false)
        ctx.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).edit {
            putBoolean("OnBoardPlayed", false)
        }
        ctx.applicationContext.getSharedPreferences("NPROnePreferences", Context.MODE_MULTI_PROCESS).edit {
            remove("Last_Refresh_Date")
        }
        ListenLaterRepo.removeAllRecommendations(ctx)
        CookieManager.getInstance().removeAllCookies(null)
        withContext(Dispatchers.IO) {
            ctx.unsubscribeFromBNA()
            // Subscribed topics must be read before deleteTopicStatuses below, or none would be
            // left to unsubscribe from push messaging.
            identityDb.userDao.getSubscribedTopicStatuses().forEach { subscribedTopic ->
                FirebaseMessaging.getInstance().unsubscribeFromTopic(subscribedTopic.topicId)
            }
            identityDb.userDao.apply {
                deleteUser()
                deleteOrgs()
                deleteAggs()
                deleteTopicStatuses()
            }
            identityDb.metaDao.delete()
        }
        // Auth state is cleared only after the local data is gone.
        appGraph().identityAuthGraph.newAuthRepo.clearAll()
    }
}
