/*
 * Base endpoint that builds an OkHttp request from its url, optional headers, body and
 * requestType, and runs it on the IO dispatcher. A successful body is decoded with the serializer
 * into a Success carrying the ETag, and every error becomes a Failure. authenticatedResult takes
 * the latest access token from HttpClient's conflated channel and then calls result. Subclasses
 * override headers, body and requestType.
 */
@file:Suppress("DEPRECATION_ERROR") // ConflatedBroadcastChannel, still present in current coroutines

package org.peltalia.base.data.repo.remote

import java.io.IOException
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer

import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody

import org.peltalia.base.data.model.JsonConfig

abstract class Endpoint2<out T>(
  val url: String,
  open val serializer: KSerializer<@UnsafeVariance T>
) {
  open val headers: Headers? = null
  open val body: RequestBody? = null

  open val requestType: RequestType = RequestType.GET

  suspend fun authenticatedResult(): Result<@UnsafeVariance T> {
    // Subscribing to the conflated channel delivers its current value first, so receive returns
    // the latest token or waits until one is sent.
    val accessTokenChannel = HttpClient.accessTokenChannel.openSubscription()
    return try {
      val accessToken = accessTokenChannel.receive()
      result(accessToken).also {
        // The subscription is cancelled on both success and failure, so it is not left registered
        // on the broadcast channel.
        accessTokenChannel.cancel()
      }
    } catch (t: Throwable) {
      accessTokenChannel.cancel()
      throw t
    }
  }

  suspend fun result(
    accessToken: String?
  ): Result<T> {
    return try {
      val response = withContext(Dispatchers.IO) {
        val request = Request.Builder().apply {
          url(url)
          headers?.let { headers(it) }

          accessToken?.let {
            // If the formatter fails, only the Date header is dropped, and the Authorization and
            // X-Supports headers are still added.
            val dateTimeString = try {
              HttpClient.config.dateFormatter.format(Date())
            } catch (ex: Exception) {
              ex.printStackTrace()
              null
            }

            dateTimeString?.let {
              addHeader("Date", dateTimeString)
            }

            addHeader("Authorization", accessToken)
            addHeader("X-Supports", "dr,up")
          }

          body?.let {
            when (requestType) {
              RequestType.POST -> method("POST", body)
              RequestType.PUT -> method("PUT", body)
              // A body on a GET request aborts building with an IOException, which the outer catch
              // turns into a Failure.
              RequestType.GET -> throw IOException("Request with Body must of of type PUT or POST")
            }
          }
        }.build()

        HttpClient.defaultClient.newCall(request).await()
      }
      if (response.isSuccessful) {
        try {
          response.body?.run {
            val data = string().let {
              try {
                val modelResponse = JsonConfig.unstrict.decodeFromString(serializer, it)
                val etag = response.headers["ETag"]
                Success<T>(modelResponse, etag = etag)
              } catch (e: Exception) {
                Failure(e)
              }
            }
            data
          } ?: Failure(HttpException(response.code, "Call succeeded, but returned no body."))
        } finally {
          // Closing the body in finally releases the response whether decoding succeeded or threw.
          response.body?.close()
        }
      } else {
        try {
          Failure(HttpException(response.code, response.message))
        } finally {
          response.body?.close()
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
      Failure(e)
    }
  }
}
