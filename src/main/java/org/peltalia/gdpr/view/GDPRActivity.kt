/*
 * Shows the policy text and agree/decline buttons, all read from the shared repo's provider
 * through the view model. Agreeing stores the approved version and closes the screen. Declining or
 * pressing back sends the task to the background instead.
 */
package org.peltalia.gdpr.view

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import org.peltalia.gdpr.R

/**
 * Displays the GDPR policy consent prompt.
 */
class GDPRActivity : AppCompatActivity() {
    private lateinit var vm: GDPRViewModel

    /**
     * Back cannot dismiss the prompt, so the activity stays on top of its task when the app
     * returns.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gdpr)

        vm = ViewModelProviders.of(this).get(GDPRViewModel::class.java)

        findViewById<TextView>(R.id.policyText).let {
            var policyText = vm.repo.gdprData?.policyText ?: ""
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // On API 23 and below, list tags become paragraphs: for example
                // "<ul><li>A</li></ul>" becomes "<p>A</p>".
                policyText = policyText.replace("<ul>", "").replace("<li>", "<p>").replace("</li>", "</p>").replace("</ul>", "")
            }
            // The flag-taking overload exists only from API 24, so older versions use the
            // one-argument form.
            it.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(policyText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(policyText)
            }
        }

        // Makes links inside the rendered HTML clickable.
        findViewById<TextView>(R.id.policyText).movementMethod = LinkMovementMethod.getInstance()

        findViewById<AppCompatButton>(R.id.agreeButton).let {
            it.text = vm.repo.gdprData?.agreeButtonText

            it.setOnClickListener {

                // Record the approved policy version
                vm.repo.saveApprovedPolicyVersion()

                finish()
            }
        }

        // Without a provider, the decline button keeps its layout text and gets no listener.
        vm.repo.gdprData?.let { gdprData ->
            findViewById<AppCompatButton>(R.id.declineButton).let {
                it.text = gdprData.declineButtonText

                it.setOnClickListener {
                    // Notify the application that the policy was not accepted
                    gdprData.declinedAction.invoke()

                    // Send the task to the background
                    moveTaskToBack(true)
                }
            }
        }
    }
}
