/*
 * Routes each LiveData emission to one of five behaviours picked by classId: pairing values for a
 * CombinedLiveData (0), filling a program page header (1), redrawing one drawer row (2), showing a
 * snackbar (3) and loading a station (4, the else branch). Each constructor stores its argument as
 * target with a fixed id, so branches 0, 1, 2 and 4 always find the type they cast to. newValue is
 * cast without any check, so a wrong emission type throws ClassCastException in branches 1 and 3.
 */
package org.peltalia.util.data

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.google.android.material.R as MaterialR
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.peltalia.R
import org.peltalia.one.aggregation.view.AggDetailFragment
import org.peltalia.one.aggregation.view.AggDetailBingeObserver
import org.peltalia.one.aggregation.view.AggDetailClickListener
import org.peltalia.one.aggregation.viewmodel.AggData
import org.peltalia.one.home.navdrawer.view.DrawerAdapter
import org.peltalia.one.listening.listenlater.data.model.SnackbarData
import org.peltalia.one.listening.view.ShowsPlaylistSnackbar
import org.peltalia.one.modules.module.LargeEpisodeViewClickListener
import org.peltalia.one.search.view.AggDescriptionClickListener
import org.peltalia.one.search.view.AggProviderClickListener
import org.peltalia.one.station.detail.viewmodel.StationDetailViewModel
import org.peltalia.one.util.ellipsizeReadMore

/**
 * One observer type serving several targets; classId picks the branch in onChanged and is fixed by
 * whichever constructor built it.
 */
class CombinedLiveDataObserver private constructor(val classId: Int, val target: Any) : Observer<Any?> {

    /**
     * The Fragment passed here is cast to ShowsPlaylistSnackbar in branch 3, so it must implement
     * that type or onChanged throws ClassCastException.
     */
    constructor(fragment: Fragment) : this(3, fragment)

    /**
     * classId 1: each emission must be an AggData and fills the program page's header.
     */
    constructor(fragment: AggDetailFragment) : this(1, fragment)

    /**
     * internal, so only this module builds drawer observers; classId 2 ignores the emitted value.
     */
    internal constructor(adapter: DrawerAdapter) : this(2, adapter)

    /**
     * classId 4, reached through the else branch; the emitted value is ignored, and each emission
     * starts a station load.
     */
    constructor(model: StationDetailViewModel) : this(4, model)

    /**
     * classId 0: the emitted value becomes the v side of that CombinedLiveData.
     */
    constructor(data: CombinedLiveData<*, *>) : this(0, data)

    override fun onChanged(newValue: Any?) {
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val data = target as CombinedLiveData<Any, Any>
                // The latest v value is stored even when null, so a later t update will not pair
                // with a stale v.
                data.vVal = newValue
                val tVal = data.tVal
                // setValue is called from onChanged, which LiveData runs on the main thread, as
                // setValue requires.
                if (tVal != null && newValue != null) {
                    data.setValue(Pair(tVal, newValue))
                }
            }
            1 -> {
                val fragment = target as AggDetailFragment
                val data = newValue as AggData
                val title = data.title
                val description = data.description
                // provider is a pair with the name first and the link second, both read below as
                // nullable strings.
                val provider = data.provider
                val bingeLink = data.bingeLink
                // A null title leaves the shown title as it is.
                if (title != null) {
                    fragment.tvProgramTitle.text = title
                }
                // A null provider name leaves tvProvider untouched, keeping whatever text and
                // click listener it already had.
                val providerName = provider.first as String?
                if (providerName != null) {
                    val providerLink = provider.second as String?
                    val context = fragment.context
                    // A detached fragment has no context, so the provider text is left as it was.
                    if (context != null) {
                        val textColor = ContextCompat.getColor(context, R.color.light_theme_primary_text)
                        // "From " prefix in the primary text color, provider name in the medium style
                        val providerText = SpannableString("From $providerName")
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE (0x21) with a priority bit; ranges
                        // 0..4 cover "From" and 4..name.length+5 cover the space plus the name,
                        // e.g. "From NPR" gives 4..8.
                        providerText.setSpan(TextAppearanceSpan(context, R.style.Module_SubTitle), 0, 4, 33)
                        providerText.setSpan(ForegroundColorSpan(textColor), 0, 4, 33)
                        // The end index, name length + 5, is the full string length, since "From "
                        // has five characters.
                        providerText.setSpan(TextAppearanceSpan(context, R.style.Module_SubTitle_Medium), 4, providerName.length + 5, 33)
                        if (providerLink != null) {
                            // Starts at 5 so only the name, not the leading space, takes the tint.
                            providerText.setSpan(ForegroundColorSpan(fragment.tint), 5, providerName.length + 5, 33)
                            // The background and provider listener are set only when a link
                            // exists; the listener carries this emission's link.
                            fragment.tvProvider.setBackgroundResource(R.drawable.bg_btn_clear)
                            fragment.tvProvider.setOnClickListener(AggProviderClickListener(fragment, providerLink))
                        } else {
                            // Clears any listener left from an earlier emission that had a link.
                            fragment.tvProvider.setOnClickListener(null)
                        }
                        fragment.tvProvider.text = providerText
                    }
                }
                // Stored even when the view is absent so the text is available once
                // tvShowDescription exists.
                fragment.description = description
                // Read into a local so the null check and its uses see the same value.
                val tvShowDescription = fragment.tvShowDescription
                if (tvShowDescription != null) {
                    tvShowDescription.ellipsizeReadMore(description, fragment.tint)
                    // The listener is replaced on each emission and holds the current view.
                    tvShowDescription.setOnClickListener(AggDescriptionClickListener(fragment, tvShowDescription))
                }
                if (bingeLink != null) {
                    fragment.bingeBtn.visibility = View.VISIBLE
                    // Observes on the view lifecycle owner so the observer is dropped when the
                    // view is destroyed; each emission with a binge link adds another observer.
                    fragment.aggVm.bingeBtnState.observe(fragment.viewLifecycleOwner, AggDetailBingeObserver(fragment))
                    fragment.bingeBtn.setOnClickListener(AggDetailClickListener(fragment))
                } else {
                    // GONE rather than INVISIBLE so the button takes no layout space.
                    fragment.bingeBtn.visibility = View.GONE
                }
                // Called on every AggData emission after the header is updated, whatever the
                // provider and binge parts did.
                fragment.maybeUpdateAdapter()
            }
            2 -> {
                // The emitted value is ignored; the index is read from the adapter's view model at
                // emission time.
                val adapter = target as DrawerAdapter
                // Redraws only the row at wazeLabelIndex instead of the whole list.
                adapter.notifyItemChanged(adapter.vm.wazeLabelIndex)
            }
            3 -> {
                val snackbarHost = target as ShowsPlaylistSnackbar
                val data = newValue as SnackbarData
                // The snackbar attaches to the host's snackbarRoot, whose context supplies the
                // resources and colors below.
                val snackbarRoot = snackbarHost.snackbarRoot
                val context = snackbarRoot.context
                // The duration comes from an integer resource; Snackbar.make accepts a LENGTH
                // constant or a positive time in milliseconds.
                val snackbar = Snackbar.make(
                    snackbarRoot,
                    data.message,
                    context.resources.getInteger(R.integer.snackbar_duration)
                )
                val actionText = data.actionText
                // Only snackbars with an action text get an action and the light blue action
                // color.
                if (actionText != null) {
                    snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.blue_background_light))
                    // One listener per snackbar, built from this emission's data, the snackbar and
                    // the host.
                    snackbar.setAction(actionText, LargeEpisodeViewClickListener(data, snackbar, snackbarHost))
                } else {
                    // Snackbars without an action get the red background
                    snackbar.view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_40))
                }
                // Allows the message up to three lines before it is cut.
                snackbar.view.findViewById<TextView>(MaterialR.id.snackbar_text).maxLines = 3
                val snackbarView = snackbar.view
                // getDimension returns pixels, so the elevation follows the resource for the
                // screen's density.
                snackbarView.elevation = snackbarView.resources.getDimension(R.dimen.snackbar_elevation)
                snackbar.show()
            }
            else -> {
                // Any classId not matched above lands here; only the StationDetailViewModel
                // constructor sets such an id.
                val model = target as StationDetailViewModel
                // A missing primary org maps to an empty id, which skips the load.
                val orgId = model.primaryOrg.value?.orgId ?: ""
                if (orgId.isNotEmpty()) {
                    // Runs on Dispatchers.Default inside viewModelScope, so the load is cancelled
                    // when the view model is cleared.
                    model.viewModelScope.launch(Dispatchers.Default) { model.loadNpr1Station(orgId) }
                }
            }
        }
    }
}
