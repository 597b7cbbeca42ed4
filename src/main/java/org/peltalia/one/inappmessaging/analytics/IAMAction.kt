/*
 * The recorded ways a user meets an in-app message: shown, dismissed, or a button chosen.
 */
package org.peltalia.one.inappmessaging.analytics

enum class IAMAction {
    Show,
    Dismiss,
    PrimarySelected,
    SecondarySelected
}
