/*
 * Contract for views that fill themselves from a bound item.
 */
package org.peltalia.one.base.view

interface NPRCustomizedView<T> {
    fun bind(nprItemVM: T)
}
