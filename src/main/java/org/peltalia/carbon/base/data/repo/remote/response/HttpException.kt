package org.peltalia.carbon.base.data.repo.remote.response

/**
 * Represents an HTTP error response.
 */
class HttpException(
) : Throwable(
)
