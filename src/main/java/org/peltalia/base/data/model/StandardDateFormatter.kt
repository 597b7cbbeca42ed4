package org.peltalia.base.data.model

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date format of the API's documents, such as 2021-03-04T15:30:00-0500.
 */
fun standardDateFormatter(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
