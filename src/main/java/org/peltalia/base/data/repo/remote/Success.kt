/*
 * Successful outcome that holds the data and an optional ETag.
 */
package org.peltalia.base.data.repo.remote

data class Success<out T>(val data: T, val etag: String?) : Result<T>()
