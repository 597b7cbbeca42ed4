/*
 * Two binge actions, with lowercase snake_case constant names.
 */
package org.peltalia.util

enum class BingeAction {
    binge_start,
    binge_stop
}
