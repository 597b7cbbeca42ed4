/*
 * Assigns view types to welcome items. The cast throws for any item that is not a WelcomeVM.
 */
package org.peltalia.one.welcome.view

import android.view.ViewGroup
import org.peltalia.one.base.data.model.NPRItemVM
import org.peltalia.one.base.view.NPRViewHolder
import org.peltalia.one.base.view.ViewHolderMapping

class WelcomeScreenViewHolderMapping : ViewHolderMapping {
    override fun holderForState(state: Int, parent: ViewGroup): NPRViewHolder =
        throw Exception("Holder Type $state is not supported")

    /**
     * The when covers all cases of the sealed class, so each new WelcomeVM subclass needs its own
     * branch here.
     */
    override fun typeForState(nprItemVM: NPRItemVM): Int = when(nprItemVM as WelcomeVM) {
        is Screen1VM -> 0
    }
}
