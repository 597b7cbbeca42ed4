/*
 * Holds a sponsorship module's title, URL and rating callback.
 */
package org.peltalia.one.modules.module

import org.peltalia.modules.data.repo.ModuleRating

data class SponsorshipVM(
  val title: String,
  val url: String,
  override val pendRating: (ModuleRating?) -> Unit
) : ModuleVM() {

  /**
   * The URL serves as the uid.
   */
  override val uid: String
    get() = url
}
