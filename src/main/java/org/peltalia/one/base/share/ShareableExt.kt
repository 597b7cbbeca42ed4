/*
 * Default share repo: it loads the record's logo through Glide as a 500×500 bitmap, blocking the
 * calling thread until ready, renders the sticker from it and returns the story intents; an
 * ExecutionException or a failed sticker yields null.
 */
package org.peltalia.one.base.share

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.base.share.repo.ShareableStoryRepo
import java.util.concurrent.ExecutionException

val shareableStoryRepo: ShareableStoryRepo = object : ShareableStoryRepo {
    override fun createShareableStoryIntent(homeActivity: Context, rec: Rec): Array<Intent>? {
        try {
            val glide = Glide.with(homeActivity).asBitmap().load(rec.logoUrl)
            val futureTarget =
                glide.submit(500, 500)
            val bitmap = futureTarget.get()
            val story = createStickerBitmap(homeActivity, rec, bitmap) ?: return null

            return createStoryIntents(homeActivity, story)
        }
        catch(ex: ExecutionException) { }
        return null
    }
}
