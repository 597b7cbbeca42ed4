/*
 * Declares the app-level services that other code reaches through one graph: sub-graphs, remote
 * config, crash reporting, analytics, navigation config, downloads and account details, plus app
 * lifecycle hooks. AppGraphInstance returns the implementation stored in appGraphImpl on first
 * access and throws if none has been set by then. After that first access, later changes to
 * appGraphImpl are not seen.
 */
package org.peltalia.one.di

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import org.peltalia.nav.data.repo.NavConfigRepo
import org.peltalia.one.listening.offline.data.repo.OfflineResourceRepo

/**
 * Graph of all app-level consumable interfaces
 */
interface AppGraph {

  fun initialize(context: Context)

  fun homeIntentClass(): Class<out Activity>

  fun validateGdpr(context: Context, rc: RemoteConfig)

  fun notifyAppActive()

  fun notifyAppInactive()

  fun appIndexGraph(context: Context): AppIndexingGraph

  fun appCtx(): Context

  val identityAuthGraph: IdentityAuthGraph

  val searchGraph: SearchGraph

  val listeningGraph: ListeningGraph

  fun wazeGraph(): WazeGraph

  fun castGraph(
    ctx: Context,
    cx: CoroutineScope,
    cmgr: CastSessionManager
  ): CastGraph

  /**
   * Each session event is supplied as a function value. castGraph takes the CastSessionManager
   * returned here, so the manager has to be built first.
   */
  fun castSessionMgrGraph(
    ctx: Context,
    cx: CoroutineScope,
    paused: () -> Unit,
    loaded: () -> Unit,
    resumed: () -> Unit,
    ended: () -> Unit,
    started: () -> Unit,
    resuming: () -> Unit
  ): CastSessionManager

  val rc: RemoteConfig

  val crashReporter: CrashReporter

  val analytics: Analytics

  val navConfigRepo: NavConfigRepo

  val accountType: String

  val accountName: String

  val downloadManager: OfflineResourceRepo

}
