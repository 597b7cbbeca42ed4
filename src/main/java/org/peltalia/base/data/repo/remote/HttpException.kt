/*
 * Exception that carries the HTTP response code along with its message.
 */
package org.peltalia.base.data.repo.remote

class HttpException(val responseCode: Int, message: String?, thr: Throwable? = null) :
    Exception(message, null)
