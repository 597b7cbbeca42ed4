/*
 * Hands each aggregation the program page loads to its fragment. The value replaces the fragment's
 * agg, then app indexing starts on it. Every later emission is stored and indexed again.
 */
package org.peltalia.one.deeplink.view

import androidx.lifecycle.Observer
import org.peltalia.listening.data.model.Agg
import org.peltalia.one.aggregation.view.AggDetailFragment

/**
 * The program page keeps the loaded aggregation (for its tracking parameters and the description
 * dialog) and indexes it while it shows; onStop ends the indexing.
 */
class DeepLinkObserver(private val fragment: AggDetailFragment) : Observer<Agg> {
    override fun onChanged(value: Agg) {
        fragment.agg = value
        fragment.appIndexing.start(value)
    }
}
