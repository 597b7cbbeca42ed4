/*
 * Has no @Entity, so Room reads its columns only where it is embedded, as in CohortEntity; every
 * field defaults to empty or false.
 */
package org.peltalia.identity.data.models

import androidx.room.ColumnInfo

data class DeferredRegEntity(
    @JvmField @ColumnInfo(name = "reg_cohort_id") var defRegId: String = "",
    @JvmField @ColumnInfo(name = "should_present_initial_login") var presentInitalLogin : Boolean = false,
    @JvmField @ColumnInfo(name = "should_require_login") var loginRequired : Boolean = false
)
