/*
 * Declares how callers can open or close a layout's navigation drawer.
 */
package org.peltalia.one.home.view

interface LayoutWithNavDrawer {
    fun openDrawer()
    fun closeDrawer()
}
