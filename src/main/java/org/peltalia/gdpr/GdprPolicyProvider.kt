package org.peltalia.gdpr

/**
 * An interface for pulling GDPR policy information from the application
 */
interface GdprPolicyProvider {
    /**
     * Gets stored as the last approved version when the user agrees.
     */
    val policyVersion: String
    fun setOnPolicyVersionApproved(block: (String) -> Unit)
    val policyText: String
    val agreeButtonText: String
    val declineButtonText: String
    val declinedAction: () -> Unit
}
