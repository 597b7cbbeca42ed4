/*
 * Declares the endpoint for an organization category's audio list;
 * ListeningService.orgCategoryRecommendationsWithUrl returns it unrun for the caller to execute.
 */
package org.peltalia.listening.data.repo.remote

import kotlinx.serialization.KSerializer
import org.peltalia.base.data.repo.remote.Endpoint2
import org.peltalia.station.data.model.OrganizationCategoryAudioListDocument

class OrgCategoryRecommendationsWithUrlEndpoint(url: String, serializer: KSerializer<OrganizationCategoryAudioListDocument>) :
    Endpoint2<OrganizationCategoryAudioListDocument>(url, serializer)
