/*
 * Download states that sessionNextItemState maps download manager status codes onto.
 */
package org.peltalia.one.listening.viewmodel

/**
 * Where an offline download stands in the system download queue.
 */
enum class FsQueueState {
    NONE, PENDING, FAILED, DONE
}
