/*
 * Enum names are lowercase, so each constant's name reads tap, view_more or view as written.
 */
package org.peltalia.util

enum class ModuleViewAction { tap, view_more, view }
