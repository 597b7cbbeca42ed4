/*
 * Declares the endpoint that ListeningService.ModuleWithUrl and ModuleWithUrl2 use to fetch a
 * single module document.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.home.data.model.ModuleDocument

class ModuleWithUrlEndpoint(url: String, serializer: KSerializer<ModuleDocument>) :
    Endpoint2<ModuleDocument>(url, serializer)
