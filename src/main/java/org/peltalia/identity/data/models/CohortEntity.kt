package org.peltalia.identity.data.models

/**
 * Every field has a default, so a bare CohortEntity() is valid and blank.
 */
data class CohortEntity(
    var id : String = "",
    var name : String = "",
    var publicCohort : String = "",
    var defReg : DeferredRegEntity = DeferredRegEntity()
)
