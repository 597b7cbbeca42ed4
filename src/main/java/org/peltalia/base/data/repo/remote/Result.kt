/*
 * Covariant, so a Failure typed Result<Nothing> fits any Result<T>.
 */
package org.peltalia.base.data.repo.remote

sealed class Result<out T>
