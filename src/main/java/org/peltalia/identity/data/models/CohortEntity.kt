/*
 * Groups a user's cohort fields for Room embedding, and flattens the nested DeferredRegEntity's
 * columns into the same row.
 */
package org.peltalia.identity.data.models

import androidx.room.ColumnInfo
import androidx.room.Embedded

data class CohortEntity(
    @JvmField @ColumnInfo(name = "cohort_id") var id : String = "",
    @JvmField var name : String = "",
    @JvmField var publicCohort : String = "",
    @JvmField @Embedded var defReg : DeferredRegEntity = DeferredRegEntity()
)
