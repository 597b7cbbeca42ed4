package org.peltalia.reading.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each row links one TextRec to a module and module list by id.
 */
@Entity(tableName = "content_module_text_rec_table")
data class ModuleTextRec(
    val moduleId: String,
    val moduleListId: String,
    @Embedded
    val textRec: TextRec,
) {
    /**
     * A 0 id lets Room assign the next rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
