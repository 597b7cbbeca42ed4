package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject

/**
 * The string under name, or null when it is absent, JSON null or empty.
 */
fun JSONObject.optNonEmptyString(name: String): String? =
    if (isNull(name)) null else optString(name).takeIf { it.isNotEmpty() }
