package org.peltalia.reading.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The embedded TextRec is nullable, so its columns may all be NULL.
 */
@Entity(tableName = "content_widget_headline_rec_table")
data class HeadlineWidgetTextRec(
    @Embedded
    val textRec: TextRec?
) {
    /**
     * A 0 id lets Room assign the next rowid on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
