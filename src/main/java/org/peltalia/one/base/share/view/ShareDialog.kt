package org.peltalia.one.base.share.view

import android.content.Context
import org.peltalia.listening.data.model.Rec

class ShareDialog(val ctx: Context, storyId: String)
{
    /**
     * Must be assigned before first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rec: Rec
}
