/*
 * A NotificationPrefVM case with no fields; since it is not a data class, instances compare by
 * identity.
 */
package org.peltalia.identity.data.models

class TopicsHeader : NotificationPrefVM
