/*
 * Supplies the Cast framework with the receiver application id, read from the cast_receiver_app_id
 * string resource.
 */
package org.peltalia.one.player.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import org.peltalia.R

/**
 * The Cast options that CastContext reads from the manifest: the receiver application that the
 * session starts, which takes the app's custom messages (urn:x-cast:org.peltalia.one.cast).
 */
class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions = CastOptions.Builder()
        .setReceiverApplicationId(context.getString(R.string.cast_receiver_app_id))
        .build()

    /**
     * Returning null adds no session providers beyond Cast's own.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}
