/*
 * Singleton that holds one AlgoliaEngine. Each getSearchRepo call builds a new SearchRepoImpl, but
 * every one of them shares that engine.
 */
package org.peltalia.one.di

import org.peltalia.one.search.data.repo.AlgoliaEngine
import org.peltalia.one.search.data.repo.SearchEngine
import org.peltalia.one.search.data.repo.SearchRepo
import org.peltalia.one.search.data.repo.SearchRepoImpl

object SearchGraphImpl : SearchGraph {
    override val searchEngine: SearchEngine = AlgoliaEngine()

    override fun getSearchRepo(): SearchRepo {
        return SearchRepoImpl(searchEngine)
    }
}
