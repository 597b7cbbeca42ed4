/*
 * Lets a consumer collect a stream of values without knowing where they come from.
 */
package org.peltalia.base.data

import kotlinx.coroutines.flow.Flow

/**
 * A source whose values are read as a flow.
 */
interface DataReader<out T> {
  val flow: Flow<T>
}
