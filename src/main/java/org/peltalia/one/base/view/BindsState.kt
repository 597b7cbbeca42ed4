/*
 * Contract for a view that renders a ButtonState value passed to bind.
 */
package org.peltalia.one.base.view

interface BindsState<T: ButtonState?> {
    fun bind(state: T)

}
