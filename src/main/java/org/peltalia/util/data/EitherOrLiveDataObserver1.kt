/*
 * Works like EitherOrLiveDataObserver0 but is typed Observer<Any?>, so a null value reaches
 * onChanged. Id 0 updates the right side of BothLiveData and emits. Id 1 starts a follow-button
 * binding on the fragment's view lifecycle. Id 2, the only other id its constructors create,
 * evaluates a script string in the fragment's web view.
 */
package org.peltalia.util.data

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.aggregation.view.AggDetailFollowBinding
import org.peltalia.one.base.view.BridgedWebViewFragment
import org.peltalia.one.base.view.IgnoreScriptResult
import org.peltalia.one.listening.view.widgets.NPRButtonState

// Observer shared by several owners; classId selects the owner stored in target.
class EitherOrLiveDataObserver1 private constructor(private val classId: Int, private val target: Any) : Observer<Any?> {
    constructor(fragment: AggDetailFragment) : this(1, fragment)
    constructor(fragment: BridgedWebViewFragment) : this(2, fragment)
    /**
     * Id 0 is the right-hand counterpart of EitherOrLiveDataObserver0, writing lastRight instead of
     * lastLeft.
     */
    constructor(data: BothLiveData) : this(0, data)

    override fun onChanged(o: Any?) {
        // Only branch 1 checks for null; in branches 0 and 2 a null value throws at the cast.
        when (this.classId) {
            0 -> {
                this.target as BothLiveData
                o as Boolean
                // The right flag is set before emit so the combined output reflects this change.
                this.target.lastRight = o
                this.target.emit()
            }
            1 -> {
                this.target as AggDetailFragment
                // The follow state stays null until the program's topic is subscribed; the button
                // keeps its look until then.
                if (o == null) return
                o as NPRButtonState
                // Binding runs in the view lifecycle scope, so the launched block is cancelled
                // once the fragment view is destroyed.
                val viewLifecycleOwner = this.target.viewLifecycleOwner
                val lifecycleScope = viewLifecycleOwner.lifecycleScope
                // The binding is built here on the observer's thread but is only invoked inside
                // the launched coroutine.
                val binding = AggDetailFollowBinding(this.target, o)
                // lifecycleScope runs on Dispatchers.Main.immediate by default; passing
                // Dispatchers.Main posts the block to run later instead of running it inside this
                // callback.
                lifecycleScope.launch(Dispatchers.Main) { binding() }
            }
            else -> {
                this.target as BridgedWebViewFragment
                o as String
                this.target.webView.evaluateJavascript(o, IgnoreScriptResult.INSTANCE)
            }
        }
    }
}
