package org.peltalia.listening.data.model

data class ModuleAudioRec(
    val moduleId: String,
    val moduleListId: String,
    val rec: Rec
) {
    /**
     * Outside the constructor, so two recs with different ids still compare equal.
     */
    var id: Long = 0
}
