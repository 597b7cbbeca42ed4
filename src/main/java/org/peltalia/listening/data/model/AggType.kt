/*
 * Names the three kinds that an Agg's type can be set to.
 */
package org.peltalia.listening.data.model

enum class AggType {
    AGGREGATION,
    RUNDOWN,
    UNKNOWN
}
