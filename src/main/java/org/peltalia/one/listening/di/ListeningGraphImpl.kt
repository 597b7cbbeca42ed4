/*
 * Builds the listening feature's shared objects in one singleton: one database supplies DAOs, the
 * DAOs feed local data sources, and the remote sources use ListeningService. The repositories get
 * data from both kinds of source and all share one coroutine scope. The playlist uids repository
 * is created as soon as the object is initialized. The playlist repository is created later and
 * reuses that repository and the same local recommendation source, so both read from one store.
 */
package org.peltalia.one.listening.di

import com.peltalia.rad.appGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import org.peltalia.listening.data.model.PlaylistUids
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.repo.local.ListeningDb
import org.peltalia.listening.data.repo.local.RatingDao
import org.peltalia.listening.data.repo.local.RecommendationDao
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.one.di.ListeningGraph
import org.peltalia.one.listening.data.repo.ActiveRecRepo
import org.peltalia.one.listening.playlist.data.repo.LocalPlaylistRecDataSourceImpl
import org.peltalia.one.listening.playlist.data.repo.LocalPlaylistUidsDataSourceImpl
import org.peltalia.one.listening.playlist.data.repo.PlaylistRepo
import org.peltalia.one.listening.playlist.data.repo.PlaylistRepoImpl
import org.peltalia.one.listening.playlist.data.repo.PlaylistUidsRepo
import org.peltalia.one.listening.playlist.data.repo.PlaylistUidsRepoImpl
import org.peltalia.one.listening.playlist.data.repo.RemotePlaylistRecDataSourceImpl
import org.peltalia.one.listening.playlist.data.repo.RemotePlaylistUidsDataSourceImpl
import org.peltalia.one.listening.ratings.data.repo.IRatingRepo
import org.peltalia.one.listening.ratings.data.repo.LocalRatingDataSourceImpl
import org.peltalia.one.listening.ratings.data.repo.RatingRepoImpl
import org.peltalia.one.listening.ratings.data.repo.RemoteRatingDataSourceImpl
import org.peltalia.playlist.data.repo.local.PlaylistDao

object ListeningGraphImpl : ListeningGraph {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or the other
     * repositories' coroutines.
     */
    val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Must stay above localPlaylistRecSource and playlistUidsRepo, because their eager
     * initializers read the lazy DAOs, which read db; if moved below them, db would still be null
     * at that point.
     */
    val db: ListeningDb = ListeningDb.instance(appGraph().appCtx())
    private val ratingDao: RatingDao by lazy { db.ratingDao }
    private val recDao: RecommendationDao by lazy { db.recDao }
    private val playlistUidsDao: PlaylistDao by lazy { db.playlistDao }

    override val ratingRepo: IRatingRepo by lazy {
        RatingRepoImpl(
            LocalRatingDataSourceImpl(ratingDao, scope),
            RemoteRatingDataSourceImpl(scope, appGraph().crashReporter),
            scope,
            appGraph().crashReporter
        )
    }

    override val activeRecRepo: ActiveRecRepo by lazy {
        ActiveRecRepo.getInstance(appGraph().appCtx())
    }

    /**
     * One instance is shared by playlistUidsRepo and playlistRepo.
     */
    val localPlaylistRecSource = LocalPlaylistRecDataSourceImpl(recDao)

    override val playlistUidsRepo: PlaylistUidsRepo =
        PlaylistUidsRepoImpl(
            LocalPlaylistUidsDataSourceImpl(playlistUidsDao),
            RemotePlaylistUidsDataSourceImpl(ListeningService),
            localPlaylistRecSource,
            scope
        )

    /**
     * The cast throws if playlistUidsRepo is ever another implementation. WhileSubscribed() runs
     * the upstream only while at least one collector is active, and replay = 0 means a late
     * collector sees only later emissions.
     */
    override val playlistUidsFlow: SharedFlow<PlaylistUids> by lazy {
        (playlistUidsRepo as PlaylistUidsRepoImpl).flow.shareIn(
            scope,
            SharingStarted.WhileSubscribed(),
            replay = 0
        )
    }

    override val playlistRepo: PlaylistRepo by lazy {
        PlaylistRepoImpl(
            localPlaylistRecSource,
            RemotePlaylistRecDataSourceImpl(ListeningService),
            this.playlistUidsRepo
        )
    }

    override var shouldPlay = false

    /**
     * For example, package "a.b" gives the authority "a.b.media.art.provider".
     */
    override val artAuthority: String by lazy { appGraph().appCtx().packageName + ".media.art.provider" }

    /**
     * Each read of this property builds a new flow from the DAO. A null row maps to null, and
     * otherwise its rec is emitted.
     */
    override val activeRecFlow: Flow<Rec?> get() = recDao.flowActiveRec().mapLatest { it?.rec }

}
