/*
 * Wraps one access token as a read-only cursor with one row and four string columns, so a content
 * provider can hand the token out, and `from` rebuilds the token from such a cursor. The column
 * order in getColumnNames is the index order that getString and `from` both rely on. A missing
 * refresh token is written as an empty string and read back as null.
 */
package org.peltalia.auth.data

import android.database.AbstractCursor
import android.database.Cursor

import org.peltalia.authorization.data.model.AccessTokenData

class AccessTokenCursor(val token: AccessTokenData) : AbstractCursor() {

    override fun getColumnNames(): Array<String> {
        return arrayOf("access_token", "token_type", "expires_in", "refresh_token")

    }

    override fun getCount(): Int {
        return 1
    }

    /**
     * The numeric getters always return zero whatever the index, so callers must read every column
     * with getString.
     */
    override fun getDouble(index: Int): Double {
        return 0.0
    }

    override fun getFloat(index: Int): Float {
        return 0f
    }

    override fun getInt(index: Int): Int {
        return 0
    }

    override fun getLong(index: Int): Long {
        return 0
    }

    override fun getShort(index: Int): Short {
        return 0
    }

    override fun getString(column: Int): String? {
        return when (column) {
            0 -> token.accessToken
            1 -> token.tokenType
            2 -> token.expiresIn.toString()
            // A null refresh token becomes an empty string here, and `from` turns an empty string
            // back into null.
            3 -> token.refreshToken ?: ""
            else -> ""
        }
    }

    override fun getType(index: Int): Int {
        return when (index) {
            // Column indexes 0 to 3 are typed as strings, matching getString; any other index is
            // reported as a null field.
            0, 1, 2, 3 -> FIELD_TYPE_STRING
            else -> FIELD_TYPE_NULL
        }
    }

    override fun isNull(index: Int): Boolean {
        return false
    }


    companion object {
        fun from(cursor: Cursor): AccessTokenData {
            // Only the first row is read, which is the single row this cursor type ever has.
            cursor.moveToFirst()
            val accessToken = cursor.getString(0)
            val tokenType = cursor.getString(1)
            // expiresIn travels as text, so a value in column 2 that is not a whole number makes
            // toInt throw.
            val expiresIn = cursor.getString(2).toInt()
            val refresh: String? = cursor.getString(3).run { if (isEmpty()) null else this }
            return AccessTokenData(
                accessToken = accessToken,
                tokenType = tokenType,
                expiresIn = expiresIn,
                refreshToken = refresh
            )
        }
    }
}
