/*
 * Maps each non-null Rec to a MoreButtonConfig posted on the view model's moreButtonConfig, trying
 * a program link first, then a provider link, and otherwise posting no label and no target.
 */
package org.peltalia.one.signin.view

import android.app.Application
import androidx.lifecycle.Observer
import org.peltalia.R
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.viewmodel.EntityTarget
import org.peltalia.one.listening.viewmodel.MoreButtonConfig
import org.peltalia.one.listening.viewmodel.RecDetailViewModel

class MoreButtonConfigObserver(
        private val model: RecDetailViewModel,
        private val application: Application
) : Observer<Rec?> {
	override fun onChanged(rec: Rec?) {
		// A null Rec posts nothing, so the last posted config stays.
		if (rec == null) return
		// Program wins whenever its text is non-empty and upLinkUrl is set, and provider fields
		// are then not checked.
		if (rec.program != null && rec.program!!.isNotEmpty() && rec.upLinkUrl != null) {
			model.moreButtonConfig.postValue(MoreButtonConfig(application.getString(R.string.menu_more_episodes),
					EntityTarget.Program(rec.upLinkUrl!!)))
		} else if (rec.provider != null && rec.provider!!.isNotEmpty() && rec.providerLink != null) {
			model.moreButtonConfig.postValue(MoreButtonConfig(application.getString(R.string.menu_more_local_stories),
					EntityTarget.Org(rec.providerLink!!)))
		} else {
			model.moreButtonConfig.postValue(MoreButtonConfig(null, EntityTarget.None))
		}
	}
}
