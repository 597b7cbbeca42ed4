/*
 * A welcome page item with title text and a rating callback. Every instance reports the same uid,
 * WELCOME1.
 */
package org.peltalia.one.welcome.view

import org.peltalia.modules.data.repo.ModuleRating

data class Screen1VM(
    val title: String,
    val subTitle: String,
    override val pendRating: (ModuleRating?) -> Unit
) : WelcomeVM() {
    override val uid: String
        get() = "WELCOME1"
}
