/*
 * Two lowercase constants; name returns collapse or expand exactly as written.
 */
package org.peltalia.util

enum class PlayerAction { collapse, expand }
