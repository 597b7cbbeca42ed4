package org.peltalia.identity.data.models

/**
 * All defaults are empty or false, giving an inert placeholder for CohortEntity.defReg.
 */
data class DeferredRegEntity(
    var defRegId: String = "",
    var presentInitalLogin : Boolean = false,
    var loginRequired : Boolean = false
)
