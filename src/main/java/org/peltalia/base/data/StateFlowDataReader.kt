/*
 * A reader gets the current value at once and can collect later changes.
 */
package org.peltalia.base.data

import kotlinx.coroutines.flow.StateFlow

/**
 * A source that always holds a current value.
 */
interface StateFlowDataReader<out T> {
  val data: StateFlow<T>
}
