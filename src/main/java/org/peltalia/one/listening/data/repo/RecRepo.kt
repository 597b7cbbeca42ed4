package org.peltalia.one.listening.data.repo

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.base.data.repo.remote.Failure
import org.peltalia.base.data.repo.remote.Success
import org.peltalia.listening.data.model.Rec
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.listening.data.repo.remote.ListeningService
import org.peltalia.util.Tracking

class RecRepo(val context: Context) {

    /**
     * If specific uid identified, will return the rec if it exists within the list of recs
     * retrieved from the recommendations api call.
     * If you don't have an uid, it will just return the first rec.
     * Having a null return value means that it failed to find the uid within the list of recs.
     */
    suspend fun getRecommendation(urlParams: String?, uid: String?): Rec? {
        var rec : Rec? = null
        withContext(Dispatchers.IO) {
            val fetch = ListeningService.recommendations(urlParams)
            when(fetch) {
                is Success -> {
                    if(uid != null) {
                        // The loop does not stop at a match, so when several items share the uid,
                        // the last one wins.
                        for (doc in fetch.data.items) {
                            if (uid == doc.attributes.uid) {
                                rec = doc.toAppModel(standardDateFormatter())
                            }
                        }
                        // A uid that is not found is reported as a developer event, and the caller
                        // gets null.
                        if (rec == null) {
                            Tracking.instance(context).events().developer(mapOf(
                                "dev_event_type" to "listening_svc_failed_uid",
                                "uid" to uid,
                                "urlEnd" to urlParams
                            ))
                        }
                    }
                    // With no uid, the first item is returned, or null when the list is empty.
                    if(uid == null) {
                        rec = fetch.data.items.firstOrNull()?.toAppModel(standardDateFormatter())
                    }
                }
                is Failure -> {
                    // A failed fetch is only logged, and null is returned.
                    Tracking.logException("fail to fetch recommendation by id", fetch.error)
                }
            }
        }
        return rec
    }

    suspend fun getRecommendationById(memberId: String?, memberRef: String?): Rec? {
        // For example, memberId "m1" and memberRef "r" give "sharedMediaId=m1&origin=r". A null
        // value is written into the string as the text "null".
        return getRecommendation("sharedMediaId=$memberId&origin=$memberRef", memberId)
    }

}
