package org.peltalia.one.gdpr

class GdprPolicyValidator {

    /**
     * The empty companion lets extensions be declared on GdprPolicyValidator.Companion.
     */
    companion object
}
