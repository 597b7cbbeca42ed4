package org.peltalia.one.di

object AppGraphInstance {

  /**
   * Resolved once on first access; if appGraphImpl is still null then, it throws, and later
   * assignment has no effect.
   */
  val appGraph: AppGraph by lazy {
    appGraphImpl ?: throw RuntimeException("AppGraph must be provided at Application.onCreate")
  }

  // our consumer creates an AppGraph and passes it here
  var appGraphImpl: AppGraph? = null
}
