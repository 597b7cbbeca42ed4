/*
 * Serializable class with no properties, so it encodes as an empty object.
 */
package org.peltalia.base.data.model

import kotlinx.serialization.Serializable

@Serializable
class NoItem
