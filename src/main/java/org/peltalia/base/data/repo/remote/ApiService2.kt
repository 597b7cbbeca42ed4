/*
 * Builds an HTTPS URL from baseUrl, putting the configured environment prefix in front when one is
 * set.
 */
package org.peltalia.base.data.repo.remote

interface ApiService2 {
  val baseUrl: String

  val url: String
    get() {
      val environmentPrefix = HttpClient.config.environmentPrefix
      val base = environmentPrefix?.let { "https://$it$baseUrl" } ?: "https://$baseUrl"
      return base
    }

}
