/*
 * Room entity storing a Rec's columns inline beside its module and module list ids.
 */
package org.peltalia.listening.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "content_module_audio_rec_table")
data class ModuleAudioRec(
    val moduleId: String,
    val moduleListId: String,
    @Embedded
    val rec: Rec
) {
    /**
     * Zero marks the row unsaved, so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
