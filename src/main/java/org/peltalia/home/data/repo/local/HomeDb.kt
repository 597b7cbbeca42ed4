/*
 * Room database for the module, widget headline, audio rec and text rec tables. It is kept as one
 * shared instance stored in the companion.
 */
package org.peltalia.home.data.repo.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import org.peltalia.home.data.model.ContentModule
import org.peltalia.listening.data.model.ModuleAudioRec
import org.peltalia.reading.data.model.HeadlineWidgetTextRec
import org.peltalia.reading.data.model.ModuleTextRec

@Database(version = 1, entities = [ContentModule::class, HeadlineWidgetTextRec::class, ModuleAudioRec::class, ModuleTextRec::class])
abstract class HomeDb : RoomDatabase() {
    /**
     * Room generates the implementation of this DAO.
     */
    abstract fun getModuleDao(): ContentModuleDao

    companion object {
        var instance: HomeDb? = null

        fun instance(ctx: Context): HomeDb {
            if (instance == null) {
                // Only the first call builds the database, using the application context rather
                // than the passed one; later calls return the stored instance. With destructive
                // fallback, a version change that has no migration drops and recreates the tables.
                instance = Room.databaseBuilder(ctx.applicationContext, HomeDb::class.java, "home.db")
                    .fallbackToDestructiveMigration().build()
            }
            return instance!!
        }
    }
}
