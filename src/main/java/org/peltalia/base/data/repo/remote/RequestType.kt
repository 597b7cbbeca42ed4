/*
 * The HTTP methods an endpoint can declare, as TokenEndpoint does with POST.
 */
package org.peltalia.base.data.repo.remote

enum class RequestType {
  GET,
  POST,
  PUT
}
