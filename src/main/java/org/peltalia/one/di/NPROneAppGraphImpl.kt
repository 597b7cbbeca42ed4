/*
 * Builds and holds the app-wide services behind one graph: most parts are made lazily on first use
 * and then kept, while listening, search, downloads, indexing and cast parts are looked up or made
 * anew on every call. Several repos get the graph itself passed in. The graph is also a coroutine
 * scope, so initialize launches its long-running work here. initialize sets the HTTP config,
 * starts analytics, builds the auth repo and then keeps the playlist uids synced whenever a
 * signed-in result arrives.
 */
package org.peltalia.one.di

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.peltalia.R
import org.peltalia.base.data.StatefulResult
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.base.data.repo.remote.HttpConfig
import org.peltalia.identity.data.repo.IdentityAuthGraphImpl
import org.peltalia.modules.data.repo.InMemoryModuleRatingRepo
import org.peltalia.modules.data.repo.ModuleRatingRepo
import org.peltalia.nav.data.repo.LocalNavDataSourceImpl
import org.peltalia.nav.data.repo.NavConfigRepo
import org.peltalia.nav.data.repo.NavConfigRepoImpl
import org.peltalia.nav.data.repo.RemoteNavDataSourceImpl
import org.peltalia.nav.data.repo.local.NavConfigDb
import org.peltalia.one.gdpr.GdprPolicyValidator
import org.peltalia.one.home.view.HomeActivity
import org.peltalia.one.inappmessaging.repo.IAMDataSourceImpl
import org.peltalia.one.inappmessaging.repo.IAMRepo
import org.peltalia.one.inappmessaging.repo.IAMRepoImpl
import org.peltalia.one.inappmessaging.repo.clientRules
import org.peltalia.one.inappmessaging.status.local.IAMStatusLocalDataSource
import org.peltalia.one.listening.di.ListeningGraphImpl
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo
import org.peltalia.one.player.cast.CastGraphInstance
import org.peltalia.one.player.cast.CastSessionManagerInstance
import org.peltalia.one.usersetting.UserSettingDb

/**
 * The app graph that OneApp provides: each part is built on first use, in the application's own
 * scope.
 */
class NPROneAppGraphImpl(private val app: Application) : NPROneAppGraph {
    /**
     * With SupervisorJob, one failed child, such as the auth collector, does not cancel the
     * scope's other work; children run on Dispatchers.Default unless they switch.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    // The app's own account, under the type its authenticator declares. The migration from the
    // token provider (LocalAuthDataSourceImpl) is for the app whose account is "NPR Listener"; this
    // app is the one that provides the token.
    override val accountName: String get() = app.getString(R.string.app_name)
    override val accountType = "org.peltalia"

    override val crashReporter: CrashReporter = LogCrashReporter()
    override val analytics: Analytics = AnalyticsInstance
    /**
     * Made on first use; building the message repo reads it too, so touching iam also creates it.
     */
    override val rc: RemoteConfig by lazy { RemoteConfigImpl() }

    override val identityAuthGraph: IdentityAuthGraph by lazy {
        // The graph passes itself in with the account name and type; the newAuthRepo that
        // initialize touches comes from here.
        IdentityAuthGraphImpl(app, this, accountName, accountType)
    }
    /**
     * A getter, not a lazy field: each read returns the ListeningGraphImpl object itself, and
     * nothing is cached here.
     */
    override val listeningGraph: ListeningGraph get() = ListeningGraphImpl
    override val searchGraph: SearchGraph get() = SearchGraphImpl

    override val navConfigRepo: NavConfigRepo by lazy {
        // On a schema version change with no migration, Room drops and rebuilds these tables,
        // losing the cached config rather than failing to open.
        val db = Room.databaseBuilder(app, NavConfigDb::class.java, "nav_config.db")
            .fallbackToDestructiveMigration()
            .build()
        // Stored on NavConfigDb so code without this graph reaches this same database instance.
        NavConfigDb.instance = db
        // The bundled default config is read whole as text, on whichever thread first reads
        // navConfigRepo.
        val defaultConfig = app.resources.openRawResource(R.raw.default_nav_config).bufferedReader().use { it.readText() }
        NavConfigRepoImpl(LocalNavDataSourceImpl(db.getNavConfigDao()), RemoteNavDataSourceImpl(), defaultConfig, this)
    }

    private val iam: IAMRepo by lazy {
        // Opens its own UserSettingDb instance; a destructive migration here also drops the
        // completed-message rows.
        val db = Room.databaseBuilder(app, UserSettingDb::class.java, "user_setting.db")
            .fallbackToDestructiveMigration()
            .build()
        // Message definitions are read through remote config and completion rows through the
        // status table, with clientRules passed alongside.
        IAMRepoImpl(IAMDataSourceImpl(rc), IAMStatusLocalDataSource(db.iamStatusDao), this, clientRules)
    }

    private val moduleRatingRepo: ModuleRatingRepo by lazy { InMemoryModuleRatingRepo(this) }

    override val downloadManager: OfflineResourceRepo get() = OfflineResourceRepo.getInstance(app)

    private val wazeGraph: WazeGraph by lazy { WazeInstance() }

    override fun initialize(context: Context) {
        // Set before the auth repo is built below; the client values come from resources and the
        // OS version comes from the running device.
        HttpClient.config = HttpConfig(
            clientId = context.getString(R.string.oauth_client_id),
            clientSecret = context.getString(R.string.oauth_client_secret),
            osVersion = Build.VERSION.RELEASE
        )
        analytics.initialize(context)
        // Building the auth repo fetches the first access token (or reads the stored one) and sends
        // it to HttpClient.accessTokenChannel, which every authenticated request waits on.
        identityAuthGraph.newAuthRepo
        // The playlist's uids are the listener's, as the user document is (UserRepoImpl): each
        // token had at start or by signing in or out syncs them, so what reads them before the
        // playlist screen opens (the player's menu, a story page, a new-episode notification) has them.
        launch {
            // Collects for the life of the graph's scope, so a later sign-in or sign-out result
            // triggers another check.
            identityAuthGraph.newAuthRepo.data.collect {
                // Only a success with non-null data syncs; loading, failure and null data are
                // skipped.
                if (it is StatefulResult.Success && it.data != null) listeningGraph.playlistUidsRepo.sync()
            }
        }
    }

    override fun homeIntentClass(): Class<out Activity> = HomeActivity::class.java

    override fun validateGdpr(context: Context, rc: RemoteConfig) = GdprPolicyValidator.validate(context, rc)

    override fun notifyAppActive() {
        // Kept as a crash key, so later reports show whether the app was active.
        crashReporter.bool("app_active", true)
    }

    override fun notifyAppInactive() {
        crashReporter.bool("app_active", false)
    }

    override fun appIndexGraph(context: Context): AppIndexingGraph = AppIndexInstance(context)

    override fun appCtx(): Context = app

    override fun wazeGraph(): WazeGraph = wazeGraph

    /**
     * Both cast builders make a new instance per call around the caller's context and scope, and
     * the callbacks pass straight through.
     */
    override fun castGraph(ctx: Context, cx: CoroutineScope, cmgr: CastSessionManager): CastGraph =
        CastGraphInstance(ctx, cx, cmgr)

    override fun castSessionMgrGraph(
        ctx: Context,
        cx: CoroutineScope,
        paused: () -> Unit,
        loaded: () -> Unit,
        resumed: () -> Unit,
        ended: () -> Unit,
        started: () -> Unit,
        resuming: () -> Unit
    ): CastSessionManager = CastSessionManagerInstance(ctx, cx, paused, loaded, resumed, ended, started, resuming)

    override fun getIamRepo(): IAMRepo = iam

    override fun getHomeRatingRepo(): ModuleRatingRepo = moduleRatingRepo
}
