/*
 * Declares the endpoint type for a module list document, with its URL and serializer supplied by
 * the caller.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.home.data.model.ModuleListDocument

class ModuleListEndpoint(url: String, serializer: KSerializer<ModuleListDocument>) :
    Endpoint2<ModuleListDocument>(url, serializer)
