/*
 * Models a load that is Loading until a result arrives and then ends with data, partial data or an
 * exception. toStatefulResult folds a network Result into this type. It never returns Loading, and
 * a Failure with a null error still gets an exception with a message.
 */
package org.peltalia.base.data

import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Result
import org.peltalia.base.data.repo.remote.Success

/**
 * The state of a load: still loading, done with data, done with part of the data, or failed.
 */
sealed class StatefulResult<out T> {
  object Loading : StatefulResult<Nothing>()
  data class Success<out T>(val data: T) : StatefulResult<T>()
  data class PartialSuccess<out T>(val data: T) : StatefulResult<T>()
  data class Failure(val exception: Exception) : StatefulResult<Nothing>()
}

/**
 * A network result as a finished load; a success without data or a failure without an error is a
 * failure.
 */
fun <T : Any> Result<T?>.toStatefulResult(): StatefulResult<T> = when (this) {
  is Success -> data?.let { StatefulResult.Success(it) }
    ?: StatefulResult.Failure(Exception("Call succeeded, but returned no data."))
  is Failure -> StatefulResult.Failure(error ?: Exception("Request failed."))
}
