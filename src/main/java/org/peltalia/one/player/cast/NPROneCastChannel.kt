/*
 * Handles messages that arrive on a Cast channel. It reads each message as JSON, and when the JSON
 * has an "activeRecommendation" string it decodes that string as an AudioItemDocument. It then
 * converts the document to the app model and passes it to ActiveRecRepo to activate.
 */
package org.peltalia.one.player.cast

import android.content.Context
import android.util.Log
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.base.data.model.standardDateFormatter
import org.peltalia.listening.data.model.AudioItemDocument
import org.peltalia.listening.data.model.toAppModel
import org.peltalia.one.listening.data.repo.ActiveRecRepo

class NPROneCastChannel(
    val ctx: Context,
    val scope: CoroutineScope
) : Cast.MessageReceivedCallback, CoroutineScope by scope {
    override fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String) {
        Log.d("NPROneCastChannel", "onMessageReceived: $message")
        // The callback returns at once, and decoding and activation run in a coroutine on the
        // supplied scope, so any parse failure happens there and not in onMessageReceived.
        launch {
            val dateFormatter = standardDateFormatter()
            JSONObject(message).apply {
                // A message without this key is ignored.
                if (has("activeRecommendation")) {
                    val document = getString("activeRecommendation")
                        .let {
                            JsonConfig.unstrict.decodeFromString(AudioItemDocument.serializer(), it)
                        }
                    Log.wtf("Cast", "parsed $document")
                    val rec = document.toAppModel(dateFormatter)
                    ActiveRecRepo.getInstance(ctx).activateRec(rec)
                }
            }
        }
    }
}
