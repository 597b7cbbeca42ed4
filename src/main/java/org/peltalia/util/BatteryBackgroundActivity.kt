/*
 * Three battery background-activity states, whose lowercase constant names are also what name()
 * returns.
 */
package org.peltalia.util

enum class BatteryBackgroundActivity {
    not_applicable,
    restricted,
    unrestricted
}
