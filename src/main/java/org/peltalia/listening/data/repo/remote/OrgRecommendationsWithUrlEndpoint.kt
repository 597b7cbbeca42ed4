/*
 * Declares the endpoint for an organization overview document, which
 * ListeningService.orgRecommendationsWithUrl returns without running it.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.station.data.model.OrganizationOverviewDocument

class OrgRecommendationsWithUrlEndpoint(url: String, serializer: KSerializer<OrganizationOverviewDocument>) :
    Endpoint2<OrganizationOverviewDocument>(url, serializer)
