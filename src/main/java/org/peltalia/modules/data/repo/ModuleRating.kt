/*
 * Rating type codes that are sent in place of a rating's own value.
 */
package org.peltalia.modules.data.repo

enum class ModuleRating(val type: String) {
  MoreTap("MODTAPMORE")
}
