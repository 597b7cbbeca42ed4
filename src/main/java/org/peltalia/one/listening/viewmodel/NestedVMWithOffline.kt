/*
 * Subclass of NestedContentVM that holds no constructor state; its trackingChannel returns null,
 * so the item supplies no interaction context.
 */
package org.peltalia.one.listening.viewmodel

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

class NestedVMWithOffline : NestedContentVM() {
    override val contentDescription: String
        get() = TODO("Not yet implemented")

    override fun displayType(): Int {
        TODO("Not yet implemented")
    }

    override val uid: String
        get() = TODO("Not yet implemented")
    override val rec: Rec?
        get() = TODO("Not yet implemented")
    override val trackingChannel: InteractionCtx?
        get() = null
}
