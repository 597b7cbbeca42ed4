/*
 * Holds the uid and title of a playlist-full row; equality and hashing both use uid, pendRating
 * and title.
 */
package org.peltalia.one.listening.playlist.view

import org.peltalia.modules.data.repo.ModuleRating
import org.peltalia.one.base.data.model.NPRItemVM

class PlaylistFullVM: NPRItemVM {
    override lateinit var uid: String
    override var pendRating: ((ModuleRating?) -> Unit)? = null
    lateinit var title: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlaylistFullVM) return false
        if (uid != other.uid) return false
        // pendRating compares callback objects, so two rows with equal uid and title but
        // separately created lambdas are unequal.
        if (pendRating != other.pendRating) return false
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        // Reading uid or title before assignment throws, since both are lateinit.
        var result = uid.hashCode()
        result = result * 31 + (pendRating?.hashCode() ?: 0)
        return result * 31 + title.hashCode()
    }

    override fun toString(): String {
        return "PlaylistFullVM(uid=$uid, pendRating=$pendRating, title=$title)"
    }
}
