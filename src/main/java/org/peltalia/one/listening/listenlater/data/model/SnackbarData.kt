/*
 * Holds snackbar text, an optional action label, and a nullable flow whose value is the action
 * callback or null.
 */
package org.peltalia.one.listening.listenlater.data.model

import kotlinx.coroutines.flow.MutableStateFlow

data class SnackbarData(
    val message: String,
    val actionText: String?,
    val pendingAction: MutableStateFlow<(() -> Unit)?>?
)
