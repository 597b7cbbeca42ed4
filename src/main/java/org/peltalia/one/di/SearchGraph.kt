/*
 * Provides a SearchEngine and builds SearchRepo instances.
 */
package org.peltalia.one.di

import org.peltalia.one.search.data.repo.SearchEngine
import org.peltalia.one.search.data.repo.SearchRepo

interface SearchGraph {

    val searchEngine: SearchEngine
    fun getSearchRepo(): SearchRepo
}
