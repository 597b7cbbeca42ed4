/*
 * Wraps one untyped backing object, db, and serves every call by casting it to the type that call
 * needs. encode treats db as an ArrayPool and streams an InputStream into a file through a pooled
 * buffer. The session methods and accessors treat db as a zzgb and forward to its members. Which
 * constructor built the instance therefore decides which methods work: a call whose cast does not
 * match the stored object throws ClassCastException.
 */
package com.peltalia.rad.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.google.android.gms.common.util.Clock
import com.google.android.gms.measurement.internal.zzal
import com.google.android.gms.measurement.internal.zzev
import com.google.android.gms.measurement.internal.zzex
import com.google.android.gms.measurement.internal.zzfj
import com.google.android.gms.measurement.internal.zzfu
import com.google.android.gms.measurement.internal.zzgb
import com.google.android.gms.measurement.internal.zzgw
import com.google.android.gms.measurement.internal.zzkx
import com.google.android.gms.measurement.internal.zzy

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Objects

import kotlin.test.junit.JUnitContributor

import org.peltalia.legal.data.LegalTextDataSourceImpl
import org.peltalia.one.di.RemoteConfig

class MetadataTable : Encoder<Any>, zzgw {
    // Backing object; its type depends on the constructor that was used
    lateinit var db: Any

    /**
     * db then holds a LegalTextDataSourceImpl built from remoteConfig, and later methods work only
     * if that object matches their cast.
     */
    constructor(remoteConfig: RemoteConfig) {
        db =  LegalTextDataSourceImpl(remoteConfig)
    }
    /**
     * Returns true only when the whole stream is copied and the file closes without error; an
     * IOException is logged at debug level (3) and yields false.
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        var result = false

        // A wrong data type fails here, before any pooled buffer is taken.
        var data = data as InputStream
        // The pool returns an array of at least 65536 bytes, and the finally block hands it back.
        var buffer = (db as ArrayPool).get(65536, ByteArray::class.java)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            var c: Int
            // read returns -1 at end of stream; otherwise c is the count read this round, so only
            // that many bytes are written.
            while (data.read(buffer).also { c = it } != -1) {
                fos.write(buffer, 0, c)
            }
            // Closing inside the try makes a failed flush count as failure; the second close in
            // finally is then harmless.
            fos.close()
            result = true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (ignored: IOException) {
                }
            }
            (db as ArrayPool).put(buffer)
        }

        return result
    }

    /**
     * This method, endSession and the accessors below all need db built by the zzgb constructor.
     */
    fun startSession() {
        (db as zzgb).zzp().zzb()
    }

    fun endSession() {
        (db as zzgb).zzp().zzc()
    }


    fun getSessionStore(): zzal {
        return (db as zzgb).zzw()
    }

    /**
     * Reads the zzgb field named zzp, which is distinct from the zzp() method used below.
     */
    override fun zzl(): Clock  {
        return (db as zzgb).zzp
    }

    override fun zzm(): Context {
        return (db as zzgb).zzc
    }


    fun getEventLogger(): zzev {
        return (db as zzgb).zzi()
    }


    fun getAppInfo(): zzkx {
        return (db as zzgb).zzh()
    }

    override fun zzp(): zzfu {
        return (db as zzgb).zzp()
    }

    override fun zzq(): zzex {
        return (db as zzgb).zzq()
    }

    fun getConnection(): zzfj {
        return (db as zzgb).zzb()
    }

    fun getSettings(): zzy {
        return (db as zzgb).zzi
    }

    override fun zzt(): JUnitContributor {
        return (db as zzgb).zzh

    }

    /**
     * requireNonNull throws NullPointerException with "null reference" for null, so db is never
     * null here.
     */
    constructor(db: zzgb?) {
        this.db = Objects.requireNonNull<zzgb?>(db, "null reference") !!
    }
    /**
     * This is the constructor encode needs, because encode casts db to ArrayPool.
     */
    constructor(db: ArrayPool) {
        this.db = db
    }

    constructor(db: SQLiteDatabase) {
        this.db = db
    }
}
