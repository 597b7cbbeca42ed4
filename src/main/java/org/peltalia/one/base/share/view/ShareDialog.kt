package org.peltalia.one.base.share.view

import android.content.Context
import org.peltalia.listening.data.model.Rec

class ShareDialog(val ctx: Context, storyId: String)
{
    /**
     * Null until the detail sheet hands its rec over.
     */
    var rec: Rec? = null
}
