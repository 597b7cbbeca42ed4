/*
 * Starts each share Intent it receives from the sheet's share dialog context, then removes all
 * observers owned by the sheet from the shared story view model's intent stream, so no later
 * intents reach them.
 */
package org.peltalia.util.data

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import org.peltalia.one.base.share.shareableStoryRepo
import org.peltalia.one.base.share.viewmodel.ShareableStoryViewModel
import org.peltalia.one.base.share.viewmodel.ShareableStoryViewModelFactory
import org.peltalia.one.listening.view.RecDetailBottomSheet

class RecDetailBottomSheetIntentObserver(private val sheet: RecDetailBottomSheet) : Observer<Intent> {
  override fun onChanged(it: Intent) {
    sheet.shareDialog.ctx.startActivity(it)
    // Runs only while the sheet has an activity; otherwise the observers stay attached.
    sheet.activity?.apply {
      val shareableStoryViewModel = ViewModelProviders.of(sheet,
          ShareableStoryViewModelFactory(
              application,
              shareableStoryRepo)).get(ShareableStoryViewModel::class.java)
      shareableStoryViewModel.shareableIntents.removeObservers(sheet)
    }
  }
}
