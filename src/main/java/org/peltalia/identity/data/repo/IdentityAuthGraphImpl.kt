/*
 * Builds the identity and auth objects for one account: a single Room database shared by the
 * identity and user repositories, and an auth repository backed by the Android AccountManager. The
 * properties initialize top to bottom, so db must stay above the repositories that read it.
 */
package org.peltalia.identity.data.repo

import android.accounts.AccountManager
import android.content.Context
import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import org.peltalia.auth.data.AuthRepo
import org.peltalia.auth.data.repo.AuthRepoImpl
import org.peltalia.auth.data.repo.LocalAuthDataSourceImpl
import org.peltalia.auth.data.repo.RemoteAuthDataSourceImpl
import org.peltalia.base.data.repo.remote.HttpClient
import org.peltalia.identity.data.UserDataRepo
import org.peltalia.identity.data.repo.local.IdentityDb
import org.peltalia.identity.data.repo.local.IDENTITY_MIGRATION_5_6
import org.peltalia.one.di.IdentityAuthGraph

class IdentityAuthGraphImpl(
    context: Context,
    scope: CoroutineScope,
    accountName: String,
    accountType: String
) : IdentityAuthGraph {
    /**
     * Only the 5→6 upgrade has a migration; any other version change drops and recreates the
     * tables, losing stored rows.
     */
    private val db: IdentityDb = Room.databaseBuilder(
        context.applicationContext,
        IdentityDb::class.java,
        "identity.db"
    )
        .addMigrations(IDENTITY_MIGRATION_5_6)
        .fallbackToDestructiveMigration()
        .build()
    override val newAuthRepo: AuthRepo = run {
        val mgr = AccountManager.get(context)
        val local = LocalAuthDataSourceImpl(mgr, scope, accountName, accountType)
        val remote = RemoteAuthDataSourceImpl(scope)
        AuthRepoImpl(local, remote, scope, HttpClient)
    }
    /**
     * Shares the same db instance as userRepo's local source.
     */
    override val identityRepo: IdentityRepo = IdentityRepo(context, db, scope)
    /**
     * Reads newAuthRepo, so this must stay below it or that value is still unset here.
     */
    override val userRepo: UserDataRepo = let {
        val local = LocalUserDataSourceImpl(db, scope)
        val remote = RemoteUserDataSourceImpl(scope)
        UserRepoImpl(local, remote, newAuthRepo, scope)
    }
}
