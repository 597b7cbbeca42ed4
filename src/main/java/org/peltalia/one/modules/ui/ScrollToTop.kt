/*
 * Declares one no-argument operation with no result, which implementers define.
 */
package org.peltalia.one.modules.ui

interface ScrollToTop {
    fun scrollToTop()
}
