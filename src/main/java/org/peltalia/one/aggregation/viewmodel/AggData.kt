/*
 * Immutable holder of a title, description, binge link and a provider string pair.
 */
package org.peltalia.one.aggregation.viewmodel

data class AggData(
    val title: String?,
    val description: String?,
    val provider: Pair<String, String?>,
    val bingeLink: String?)
