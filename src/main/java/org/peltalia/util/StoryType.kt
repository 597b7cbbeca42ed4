package org.peltalia.util

/**
 * Lowercase constants; the name is sent as the analytics story_type.
 */
enum class StoryType { audio, text, url, webview }
