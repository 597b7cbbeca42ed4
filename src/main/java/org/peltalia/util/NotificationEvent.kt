package org.peltalia.util

/**
 * Lowercase constants; the name is used as the analytics event name.
 */
enum class NotificationEvent { open_push, receive_push, send_push }
