/*
 * Endpoint2 subtype that adds nothing of its own and passes url and serializer straight through.
 */
package org.peltalia.base.data.repo.remote

import kotlinx.serialization.KSerializer

abstract class ClientAuthenticatedEndpoint2<T>(
  url: String,
  override val serializer: KSerializer<T>,
) : Endpoint2<T>(url, serializer)
