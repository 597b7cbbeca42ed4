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
    @Query("DELETE FROM contentModule WHERE moduleListId = :moduleListId")
    fun deleteFullModules(moduleListId: String?)

    @Insert
    fun insert(rec: ModuleAudioRec?)

    /**
     * Plain inserts elsewhere throw on a key clash; widget headlines instead overwrite rows with
     * the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAndReplaceExistingWidgetHeadlineRecs(recs: List<HeadlineWidgetTextRec>)

    @Query("DELETE FROM headlineWidgetTextRec")
    fun deleteAllWidgetHeadlineRecs()

    @Insert
    fun insert(contentModule: ContentModule?)

    @Insert
    fun insert(rec: ModuleTextRec?)

    @Query("SELECT * FROM moduleAudioRec WHERE parentContentModuleId = :moduleId")
    fun moduleAudioRecsForModule(moduleId: String?): List<ModuleAudioRec>

    @Query("SELECT * FROM moduleTextRec WHERE parentContentModuleId = :moduleId")
    fun moduleTextRecsForModule(moduleId: String?): List<ModuleTextRec>

    @Query("SELECT * FROM moduleAudioRec WHERE id = :recId")
    fun moduleAudioRec(recId: String?): ModuleAudioRec?

    @Query("SELECT * FROM headlineWidgetTextRec")
    fun widgetHeadlineRecs(): List<HeadlineWidgetTextRec>

    /**
     * Room re-emits this flow whenever the contentModule table changes, ordered by positionInList.
     */
    @Query("SELECT * FROM contentModule WHERE moduleListId = :moduleListId ORDER BY positionInList")
    fun contentModulesAsFlow(moduleListId: String?): Flow<List<ContentModule>>

    /**
     * Replaces a whole module list in one transaction: the old rows for the first module's list id
     * are deleted, then every module and its recs are inserted. An empty list deletes nothing. All
     * modules are assumed to share the first module's list id.
     */
    @Transaction
    fun insertFullModules(modules: List<ContentModule>) {
        val firstModule = modules.firstOrNull()
        if (firstModule != null) {
            // Only contentModule rows are deleted here, so audio and text recs from an earlier
            // load stay in their tables.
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
                            parentContentModuleId = module.id,
                            moduleListId = module.moduleListId,
                            rec = moduleItem as Rec
                        )
                    )

                    1 -> insert(
                        ModuleTextRec(
                            parentContentModuleId = module.id,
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
