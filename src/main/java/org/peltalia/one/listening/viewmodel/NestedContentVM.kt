/*
 * Base for nested list items: subclasses supply an id, accessibility text, display type and
 * tracking context, while tintColor is mutable and starts null.
 */
package org.peltalia.one.listening.viewmodel

import org.peltalia.listening.data.model.Rec
import org.peltalia.one.analytics.data.InteractionCtx

abstract class NestedContentVM {
    companion object

    var tintColor: Int? = null
    abstract val contentDescription: String
    abstract val uid: String
    abstract val rec: Rec?
    abstract val trackingChannel: InteractionCtx?

    abstract fun displayType(): Int
}
