package org.peltalia.home.data.repo.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import org.peltalia.home.data.model.ContentModule
import org.peltalia.listening.data.model.ModuleAudioRec
import org.peltalia.listening.data.model.Rec
import org.peltalia.reading.data.model.HeadlineWidgetTextRec
import org.peltalia.reading.data.model.ModuleTextRec
import org.peltalia.reading.data.model.TextRec

@Dao
interface ContentModuleDao {
    @Query("delete from content_module_table where moduleListId = :moduleListId")
    fun deleteModules(moduleListId: String?)

    @Query("delete from content_module_audio_rec_table where moduleListId = :moduleListId")
    fun deleteAllAudio(moduleListId: String?)

    @Query("delete from content_module_text_rec_table where moduleListId = :moduleListId")
    fun deleteAllText(moduleListId: String?)

    /**
     * Removes the text recs, audio recs and module rows of one list in one transaction.
     */
    @Transaction
    fun deleteFullModules(moduleListId: String) {
        deleteAllText(moduleListId)
        deleteAllAudio(moduleListId)
        deleteModules(moduleListId)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(audioRec: ModuleAudioRec)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWidgetHeadlineRecs(headlines: List<HeadlineWidgetTextRec>)

    /**
     * Clears the widget headlines and writes the new ones as one unit, so a failed insert keeps the
     * old headlines.
     */
    @Transaction
    fun insertAndReplaceExistingWidgetHeadlineRecs(headlines: List<HeadlineWidgetTextRec>) {
        deleteAllWidgetHeadlineRecs()
        insertWidgetHeadlineRecs(headlines)
    }

    @Query("delete from content_widget_headline_rec_table")
    fun deleteAllWidgetHeadlineRecs()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(module: ContentModule)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(textRec: ModuleTextRec)

    @Query("select * from content_module_audio_rec_table where moduleId = :moduleId")
    fun moduleAudioRecsForModule(moduleId: String?): List<ModuleAudioRec>

    @Query("select * from content_module_text_rec_table where moduleId = :moduleId")
    fun moduleTextRecsForModule(moduleId: String?): List<ModuleTextRec>

    @Query("select * from content_module_audio_rec_table where uid = :uid")
    fun moduleAudioRec(uid: String?): ModuleAudioRec?

    @Query("select * from content_widget_headline_rec_table")
    fun widgetHeadlineRecs(): List<HeadlineWidgetTextRec>

    /**
     * Room re-emits this flow whenever the content_module_table changes.
     */
    @Query("select * from content_module_table where moduleListId = :moduleListId")
    fun contentModulesAsFlow(moduleListId: String): Flow<List<ContentModule>>

    /**
     * Replaces a whole module list in one transaction: the old modules and recs for the first
     * module's list id are deleted, then every module and its recs are inserted. An empty list
     * deletes nothing. All modules are assumed to share the first module's list id.
     */
    @Transaction
    fun insertFullModules(modules: List<ContentModule>) {
        val firstModule = modules.firstOrNull()
        if (firstModule != null) {
            deleteFullModules(firstModule.moduleListId)
        }
        for (module in modules) {
            insert(module)
            for (moduleItem in module.items) {
                // Item type ordinal 0 holds audio recs, 1 holds text recs
                when (module.moduleItemType.ordinal) {
                    // A cast fails if an item does not match the module's item type, and the
                    // exception rolls back the transaction. Item types other than ordinals 0 and 1
                    // store no recs.
                    0 -> insert(
                        ModuleAudioRec(
                            moduleId = module.id,
                            moduleListId = module.moduleListId,
                            rec = moduleItem as Rec
                        )
                    )

                    1 -> insert(
                        ModuleTextRec(
                            moduleId = module.id,
                            moduleListId = module.moduleListId,
                            textRec = moduleItem as TextRec
                        )
                    )

                    else -> Unit
                }
            }
        }
    }
}

/**
 * The modules of one list with their recs attached, re-emitted whenever the module rows change.
 */
fun ContentModuleDao.fullModulesAsFlow(moduleListId: String): Flow<List<ContentModule>> =
    ModulesWithItemsFlow(contentModulesAsFlow(moduleListId), this)
