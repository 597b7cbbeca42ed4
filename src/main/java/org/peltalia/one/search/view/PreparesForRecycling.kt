/*
 * Hook for a holder to reset itself before reuse; the default does nothing.
 */
package org.peltalia.one.search.view

interface PreparesForRecycling {
    fun prepareForRecycling() {}
}
