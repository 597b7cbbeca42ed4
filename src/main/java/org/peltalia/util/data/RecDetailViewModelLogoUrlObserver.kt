/*
 * Posts each Rec's logoUrl to the view model, else stationSquareLogoUrl, else lockscreenImageUrl;
 * null if all are null or no Rec.
 */
package org.peltalia.util.data

import androidx.lifecycle.Observer
import org.peltalia.listening.data.model.Rec
import org.peltalia.one.listening.viewmodel.RecDetailViewModel

class RecDetailViewModelLogoUrlObserver(private val model: RecDetailViewModel) : Observer<Rec?> {
  override fun onChanged(detail: Rec?) {
    model.logoUrl.postValue(detail?.logoUrl ?: detail?.stationSquareLogoUrl ?: detail?.lockscreenImageUrl)
  }
}
