package org.peltalia.base.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Web link with href, content type, rel and link text.
 * */
@Serializable
data class WebLink(
  val href: String,
  @SerialName("content-type") val contentType: String,
  val rel: String? = null,
  val linkText: String? = null,
)
