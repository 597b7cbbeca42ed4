/*
 * Shows the onboarding screen: it builds a terms line with two clickable link ranges, sets up the
 * play button in its buffering state and reports a screen view. On the first resume it connects
 * OnboardViewModel's live data to the top text, the move to the home screen and two snackbars. The
 * fetch-error snackbar and the connectivity snackbar both go through showSnackBar, which puts the
 * connectivity one first by dismissing or holding back the other. A snackbar is shown at once if
 * flRoot has been laid out; otherwise it is passed to a listener on the view tree.
 */
package org.peltalia.one.onboard.view

import android.graphics.Typeface
import android.media.AudioManager
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.peltalia.rad.appGraph
import org.peltalia.R
import org.peltalia.one.base.view.OnePlayPauseButton
import org.peltalia.one.base.view.ToolbarRetryAction
import org.peltalia.one.onboard.viewmodel.OnboardViewModel
import org.peltalia.util.ScreenUtils
import org.peltalia.util.Tracking

class OnboardActivity : AppCompatActivity() {
    /**
     * showSnackBar compares against this by identity, and against listeningSb the same way, to
     * decide which of the two snackbars goes first.
     */
    var netSb: Snackbar? = null
    var listeningSb: Snackbar? = null
    lateinit var flRoot: FrameLayout
    private var observersAttached = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboard)

        flRoot = findViewById(R.id.flRoot)

        val tvToS = findViewById<TextView>(R.id.tvToS)
        val llTopWrap = findViewById<LinearLayout>(R.id.llTopWrap)

        volumeControlStream = AudioManager.STREAM_MUSIC
        // Without a link movement method, the click spans set below would not receive taps.
        tvToS.movementMethod = LinkMovementMethod.getInstance()

        val defTypeface = Typeface.DEFAULT
        val p0 = resources.getText(R.string.tos_part_00)
        val p1 = resources.getText(R.string.tos_part_01)
        val p2 = resources.getText(R.string.tos_part_02)
        val p3 = resources.getText(R.string.tos_part_03)
        val p4 = resources.getText(R.string.tos_part_04)
        // The five parts are appended in order, so each span range below is a running sum of part
        // lengths.
        val tosText = SpannableStringBuilder().append(p0).append(p1).append(p2).append(p3).append(p4)
        val fc = ForegroundColorSpan(resources.getColor(R.color.blue_background_dark))
        val fcDark = ForegroundColorSpan(resources.getColor(R.color.light_theme_primary_text))
        tosText.setSpan(fcDark, 0, tosText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tosText.setSpan(defTypeface, 0, tosText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val ppSpan = PrivacyPolicySpan(this@OnboardActivity)
        val touSpan = TermsOfUseSpan(this@OnboardActivity)
        // For example, with parts of length 10, 14, 5, 12 and 8, the link colour and privacy span
        // cover 10 to 24 and the link colour and terms span cover 29 to 41, while fcDark, set
        // earlier, covers all 49 characters.
        tosText.setSpan(fc, p0.length, p0.length + p1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tosText.setSpan(ppSpan, p0.length, p0.length + p1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tosText.setSpan(fc, p0.length + p1.length + p2.length, p0.length + p1.length + p2.length + p3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tosText.setSpan(touSpan, p0.length + p1.length + p2.length, p0.length + p1.length + p2.length + p3.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvToS.text = tosText
        tvToS.isClickable = true

        // 4 dp converted to pixels and used for both the top bar and the play button card, so the
        // two sit at the same height.
        val elevation = ScreenUtils.convertDipToPixels(this, 4).toFloat()
        ViewCompat.setElevation(llTopWrap, elevation)

        val playPause = findViewById<OnePlayPauseButton>(R.id.obPlay)
        ViewCompat.setTransitionName(playPause, "PlayPause")
        playPause.setIsBuffering(true)
        playPause.setCardElevation(elevation)
        Tracking.instance(this@OnboardActivity)
        appGraph().analytics.screen(this@OnboardActivity, "OnBoardScreen", null)
    }

    /**
     * Observers are attached here instead of in onCreate. Only the first call to onPostResume
     * attaches them; later calls keep the existing set for the same owner.
     */
    override fun onPostResume() {
        super.onPostResume()
        if (observersAttached) return
        observersAttached = true
        val tvTopText = findViewById<TextView>(R.id.tvTopText)
        val vm = ViewModelProviders.of(this).get(OnboardViewModel::class.java)
        vm.status.observe(this, OnboardObserver0(tvTopText))
        vm.isReady.observe(this, OnboardObserver1(this))
        // A count of 3 or less shows nothing. Each change to 4 or more builds a new indefinite
        // snackbar with a retry action and stores it as listeningSb before showing it.
        vm.errorCount.observe(this, Observer { count ->
            if (count!! > 3) {
                val sb = Snackbar.make(flRoot, "Unable to retrieve stories", Snackbar.LENGTH_INDEFINITE)
                sb.setAction("Retry", ToolbarRetryAction(vm))
                listeningSb = sb
                showSnackBar(sb)
            }
        })
        vm.isConnected.observe(this, ConnectedObserver(this@OnboardActivity, vm))
    }

    /**
     * Showing netSb dismisses any stored listeningSb, and showing listeningSb while netSb is set
     * returns without showing it. Any other snackbar skips both checks.
     */
    fun showSnackBar(sb: Snackbar) {
        if (sb === netSb && listeningSb != null) {
            listeningSb!!.dismiss()
        } else if (sb === listeningSb && netSb != null) {
            return
        }

        // isLaidOut is false before the first layout pass. In that case the snackbar is not shown
        // here but passed, with flRoot and this activity, to an AfterLayoutListener added as a
        // global layout listener.
        if (flRoot.isLaidOut) {
            ScreenUtils.applySnackbarWindowInsetPadding(sb, this@OnboardActivity)
            sb.show()
        } else {
            val listener = AfterLayoutListener(flRoot, sb, this@OnboardActivity)
            flRoot.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }
}
