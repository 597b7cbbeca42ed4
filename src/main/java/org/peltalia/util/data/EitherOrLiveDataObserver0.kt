/*
 * Routes LiveData changes to one of four owners through a single Observer type: each constructor
 * overload fixes a numeric id and stores the owner as Any, and onChanged switches on that id to
 * cast the owner back and act on the value. Id 0 merges a Boolean into BothLiveData, id 1 rebinds
 * the notification button, id 2 runs a script string in a web view, and the remaining id refreshes
 * two drawer rows. The id and owner never change after construction, so each instance serves
 * exactly one branch.
 */
package org.peltalia.util.data

import androidx.lifecycle.Observer
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.base.view.BridgedWebViewFragment
import org.peltalia.one.base.view.IgnoreScriptResult
import org.peltalia.one.home.navdrawer.view.DrawerAdapter
import org.peltalia.one.home.navdrawer.view.ProfileState
import org.peltalia.one.listening.view.widgets.NPRButtonState

// Observer shared by several owners; classId selects the owner stored in target.
class EitherOrLiveDataObserver0 private constructor(private val classId: Int, private val target: Any) : Observer<Any> {
    /**
     * The private primary constructor keeps callers from pairing an id with an owner of the wrong
     * type; each overload hard-codes its own id.
     */
    constructor(fragment: AggDetailFragment) : this(1, fragment)
    constructor(fragment: BridgedWebViewFragment) : this(2, fragment)
    internal constructor(adapter: DrawerAdapter) : this(3, adapter)
    /**
     * Id 0 feeds the left source into BothLiveData; ids 1 to 3 rebind a view owner.
     */
    constructor(data: BothLiveData) : this(0, data)

    override fun onChanged(o: Any) {
        // Each branch casts target and o to the types its constructor implies, so a value of
        // another type throws ClassCastException.
        when (this.classId) {
            0 -> {
                this.target as BothLiveData
                o as Boolean
                // The left flag is stored before emit so the combined value sees the latest left
                // side.
                this.target.lastLeft = o
                this.target.emit()
            }
            1 -> {
                this.target as AggDetailFragment
                o as NPRButtonState
                // The state object is passed through unchanged, so the button shows whatever the
                // latest emitted NPRButtonState holds.
                this.target.notifBtn.bind(o)
            }
            2 -> {
                this.target as BridgedWebViewFragment
                o as String
                // evaluateJavascript runs the script on the web view and reports its result to
                // IgnoreScriptResult, not back to this observer.
                this.target.webView.evaluateJavascript(o, IgnoreScriptResult.INSTANCE)
            }
            else -> {
                this.target as DrawerAdapter
                o as ProfileState
                // Both profile and sign-out rows depend on ProfileState, so both indices are
                // refreshed.
                this.target.notifyItemChanged(this.target.vm.profileLabelIndex)
                this.target.notifyItemChanged(this.target.vm.signOutLabelIndex)
            }
        }
    }
}
