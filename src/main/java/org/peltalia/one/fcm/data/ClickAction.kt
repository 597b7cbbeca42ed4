/*
 * Enumerates the click action a BreakingNewsNotif may carry; STORY_READ is its sole value.
 */
package org.peltalia.one.fcm.data

enum class ClickAction {
    STORY_READ,
}
