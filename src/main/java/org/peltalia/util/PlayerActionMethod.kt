/*
 * Two lowercase constants; name returns drag or tap exactly as written.
 */
package org.peltalia.util

enum class PlayerActionMethod { drag, tap }
