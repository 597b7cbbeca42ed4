package org.peltalia.one.search.data.repo

/**
 * Whether a paged request is in flight; scroll listeners load the next page only when LOADED.
 */
enum class NetworkState { LOADING, LOADED }
