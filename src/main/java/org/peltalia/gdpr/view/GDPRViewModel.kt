/*
 * Gives the activity the single policy repo, created from the application context.
 */
package org.peltalia.gdpr.view

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import org.peltalia.gdpr.GdprPolicyRepo

class GDPRViewModel(application: Application) :
    AndroidViewModel(application) {

    val repo = GdprPolicyRepo.getInstance(application)
}
