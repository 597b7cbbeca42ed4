/*
 * Wraps the list of action configs that make up one menu.
 */
package org.peltalia.one.listening.recactionsmenu.data.model

data class RecActionsConfig (
        val configs: List<RecActionConfig>
)
