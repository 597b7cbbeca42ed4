/*
 * Reports that listening to a Rec started, completed or failed.
 */
package org.peltalia.one.di

import org.peltalia.listening.data.model.Rec

interface AppIndexingGraph {
    fun startListening(rec: Rec)
    fun endListening(rec: Rec)
    fun failListening(rec: Rec)
}
