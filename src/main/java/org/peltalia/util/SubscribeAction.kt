/*
 * Two lowercase constants; name returns subscribe or unsubscribe exactly as written.
 */
package org.peltalia.util

enum class SubscribeAction { subscribe, unsubscribe }
