/*
 * Named outcomes for storing or removing a listen-later recommendation.
 */
package org.peltalia.one.listening.listenlater.data.repo

enum class RecStorageResult {
    UNKNOWN,
    ADDED,
    ALREADY_EXISTED,
    FULL,
    REMOVED,
    LOADING;
}
