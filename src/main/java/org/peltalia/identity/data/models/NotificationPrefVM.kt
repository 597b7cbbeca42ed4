/*
 * Sealed marker for notification-preference rows, so a when over them can be exhaustive.
 */
package org.peltalia.identity.data.models

sealed interface NotificationPrefVM
