/*
 * Turns OkHttp's callback-based enqueue into a suspend function. The coroutine resumes with the
 * Response or throws the IOException, and cancelling the coroutine cancels the HTTP call. The
 * caller owns the returned Response and must close it.
 */
@file:JvmName("SuspendableCallKt")

package org.peltalia.base.data.repo.remote

import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = object : Callback {
            // Cancelling the call makes OkHttp report a failure; once the coroutine is cancelled,
            // that failure is not rethrown.
            override fun onFailure(call: Call, e: IOException) {
                if (!continuation.isCancelled) {
                    continuation.resumeWithException(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                continuation.resume(response)
            }
        }

        this.enqueue(callback)

        // Cancel the underlying HTTP call when the coroutine is cancelled
        continuation.invokeOnCancellation {
            if (continuation.isCancelled) {
                try {
                    this.cancel()
                } catch (th: Throwable) {
                    th.printStackTrace()
                }
            }
        }
    }
}
