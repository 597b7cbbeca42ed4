/*
 * Holds one constant, PLAYER, so a when needs one branch.
 */
package org.peltalia.util

enum class PlayerButtonType { PLAYER }
