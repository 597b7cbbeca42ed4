/*
 * Keeps one OAuth token set (access token, refresh token and expiration) in Android's
 * AccountManager and publishes the latest copy as a StateFlow. At construction it may import a
 * token from a legacy content provider through save(); otherwise it starts an immediate read.
 * save() and clearAll() both change the stored accounts on Dispatchers.IO and then call
 * broadcastLatest(), which rebuilds the published value from AccountManager. As a result, the flow
 * only changes after the account store itself has been updated.
 */
package org.peltalia.auth.data.repo

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.edit
import com.peltalia.rad.appGraph
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.peltalia.auth.data.AccessTokenCursor
import org.peltalia.auth.data.LocalAuthDataSource
import org.peltalia.authorization.data.model.AccessTokenData
import org.peltalia.base.data.StatefulResult
import org.peltalia.one.di.AnalyticsInstance
import org.peltalia.one.di.CrashReporter
import org.peltalia.util.ControlledRunner
import org.peltalia.util.developerLog
import org.peltalia.util.trackUserMigration

class LocalAuthDataSourceImpl(
    private val am: AccountManager,
    private val scope: CoroutineScope,
    private val accountName: String,
    private val accountType: String,
) : LocalAuthDataSource {

    /**
     * Starts as Loading and stays there until the first broadcastLatest() runs; Success(null)
     * means no account of this type exists.
     */
    private val _data = MutableStateFlow<StatefulResult<AccessTokenData?>>(StatefulResult.Loading)
    override val data: StateFlow<StatefulResult<AccessTokenData?>> = _data

    private var saveTokenJob: ControlledRunner<Unit> = ControlledRunner()

    private val cr: CrashReporter = appGraph().crashReporter

    init {
        // Set once a legacy token has been read from the NPR One provider and handed to save()
        var migrated = false
        // Migration is tried only for this one account name, and only when no account with that
        // name exists yet, so an import happens at most while that account is absent.
        if (accountName == "NPR Listener") {
            val accounts = am.getAccountsByType(accountType)
            val unifiedAccount = accounts.firstOrNull { account ->
                account.name == "NPR Listener"
            }

            if (unifiedAccount == null) {
                val cursor = appGraph().appCtx()
                    .contentResolver
                    .query(Uri.parse("content://org.peltalia.one.provider"), null, null, null, null)

                if (cursor != null) {
                    try {
                        cursor.use { accessToken ->
                            val legacyAccount = AccessTokenCursor.from(accessToken)
                            developerLog("TokenProvider", "Received token cursor from NPR One")

                            trackUserMigration()
                            save(legacyAccount)
                        }
                        // Set only after cursor.use returns, so a failure while reading the cursor
                        // leaves it false and init falls back to broadcastLatest(); in the success
                        // path, save() does the broadcast itself.
                        migrated = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                developerLog("LocalAuth_migrationCheck", "Already has Unified App account, exiting")
            }
        }
        if (!migrated) {
            scope.launch { broadcastLatest() }
        }
    }

    /**
     * Reads the first account of the type, whatever its name, so another account of the same type
     * could be the one published. The AccountManager reads block the thread; save() and clearAll()
     * call this from Dispatchers.IO, while init's launch uses the scope's own dispatcher.
     */
    suspend fun broadcastLatest() {
        val accounts = am.getAccountsByType(accountType)
        val account = accounts.firstOrNull()

        if (account == null) {
            cr.log("LocalAuth_broadcastLatest: Emitting null")
            developerLog("LocalAuth_broadcastLatest", "Emitting null")
            _data.value = StatefulResult.Success(null)
        } else {
            cr.log("LocalAuth-broadcastLatest: Emitting Account")
            developerLog("LocalAuth_broadcastLatest", "Emitting Account")
            _data.emit(
                try {
                    val accessToken = am.blockingGetAuthToken(
                        account,
                        "org.peltalia.oauth",
                        false
                    )

                    // A missing or non-numeric expiration falls back to 0 instead of failing the
                    // whole read; for example, stored "3600" yields 3600.
                    val expiration = try {
                        am.getUserData(
                            account,
                            "org.peltalia.oauth.expiration"
                        ).toInt()
                    } catch (e: Exception) {
                        0
                    }

                    val refreshToken = am.blockingGetAuthToken(
                        account,
                        "org.peltalia.oauth.refresh_token",
                        false
                    )

                    // The token type is always reported as "Bearer", because only the token
                    // strings and the expiration are stored.
                    StatefulResult.Success(
                        AccessTokenData(
                            accessToken,
                            "Bearer",
                            expiration,
                            refreshToken
                        )
                    )
                } catch (e: Exception) {
                    // Any exception from the token reads is published as Failure, so collectors
                    // see an error rather than the previous value.
                    StatefulResult.Failure(e)
                }
            )
        }
    }

    override fun clearAll() {
        cr.log("LocalAuth clearing all")
        developerLog("LocalAuth_clearing", "all")
        // The migration flag and the analytics property are cleared at once on the calling thread,
        // before the accounts are removed in the background.
        appGraph().appCtx()
            .getSharedPreferences("NPROnePreferences", Context.MODE_PRIVATE)
            .edit {
                remove("npr_one_migrated")
            }

        appGraph().analytics.setUserProperty("npr_one_user", null)

        scope.launch(Dispatchers.IO) {
            val accounts = am.getAccountsByTypeForPackage(
                accountType,
                appGraph().appCtx().packageName
            )
            accounts.forEach { account ->
                if (Build.VERSION.SDK_INT < 22) {
                    am.removeAccount(account, null, null)
                } else {
                    am.removeAccountExplicitly(account)
                }
            }

            // Runs after the removal loop, so the flow normally drops to Success(null) unless
            // accounts of the type remain.
            broadcastLatest()
        }
    }

    @SuppressLint("MissingPermission")
    override fun save(token: AccessTokenData) {
        scope.launch(Dispatchers.IO) {
            saveTokenJob.joinPreviousOrRun {
                val account = Account(accountName, accountType)
                val userData = Bundle()
                userData.putString(
                    "org.peltalia.oauth.expiration",
                    token.expiresIn.toString()
                )

                // Stays null if addAccountExplicitly threw, and becomes false if the account
                // already existed or could not be added; it is only used in the log message below.
                var didSaveExplicitly: Boolean? = null
                try {
                    didSaveExplicitly = am.addAccountExplicitly(
                        account,
                        null,
                        userData
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    developerLog("LocalAuth_saving", AnalyticsInstance.run { e.toString().fbEvent(true) })
                }

                // The account is looked up again by name instead of trusting didSaveExplicitly, so
                // an existing account (add returned false) still gets its tokens replaced.
                val accounts: Array<Account> = am.getAccountsByType(accountType)
                val account2 = accounts.firstOrNull { account ->
                    account.name == accountName
                }

                if (account2 == null) {
                    cr.log("LocalAuth failed to add account")
                    developerLog("LocalAuth_saving", "failed to add account, addExplicitly: $didSaveExplicitly")
                } else {
                    cr.log("LocalAuth saving token")
                    developerLog("LocalAuth_saving", "token")
                    // Both tokens are stored as auth tokens under the same type keys that
                    // broadcastLatest() reads. The expiration user data is set only through
                    // addAccountExplicitly, that is, when the account is newly created.
                    am.setAuthToken(
                        account2,
                        "org.peltalia.oauth",
                        token.accessToken
                    )
                    am.setAuthToken(
                        account2,
                        "org.peltalia.oauth.refresh_token",
                        token.refreshToken
                    )

                    // Called only once both tokens are written, so the published value matches
                    // what was just saved.
                    broadcastLatest()
                }
            }
        }
    }
}
