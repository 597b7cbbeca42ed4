/*
 * Failure outcome of Result, carrying an exception that may be null.
 */
package org.peltalia.base.data.repo.remote

data class Failure(val error: Exception?) : Result<Nothing>()
