/*
 * Declares the endpoint that ListeningService.navigation uses to fetch the navigation config from
 * "$url/navigation".
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.nav.data.model.NavConfigDocument

class NavigationEndpoint(url: String, serializer: KSerializer<NavConfigDocument>) :
    Endpoint2<NavConfigDocument>(url, serializer)
