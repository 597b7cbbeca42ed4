package org.peltalia.one.di

object AppGraphInstance {

  /**
   * The graph the running Application provided; it throws while none has been provided. Read on
   * each access, so an Application created later (as the test host creates one per test) brings
   * its own graph.
   */
  val appGraph: AppGraph
    get() = appGraphImpl ?: throw RuntimeException("AppGraph must be provided at Application.onCreate")

  // our consumer creates an AppGraph and passes it here
  var appGraphImpl: AppGraph? = null
}
