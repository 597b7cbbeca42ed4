/*
 * A single shared callback for script results that does nothing.
 */
package org.peltalia.one.base.view

import android.webkit.ValueCallback

/**
 * The result of a script run in the reader's page is not used.
 */
class IgnoreScriptResult private constructor() : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}

    companion object {
        /**
         * JvmField exposes INSTANCE as a plain static field to Java callers.
         */
        @JvmField
        val INSTANCE = IgnoreScriptResult()
    }
}
