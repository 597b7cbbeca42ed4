/*
 * Enum of three lowercase constants, whose name() strings match their declared spellings.
 */
package org.peltalia.home.data.model

enum class ModuleDisplayType {
    primary, secondary, more
}
