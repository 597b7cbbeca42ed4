/*
 * Holds one station's identity, broadcast and branding details as a plain value with no
 * serialization annotation.
 */
package org.peltalia.station.data.model

data class Station(
    val guid: String,
    val orgId: String,
    val name: String,
    val homePage: String?,
    val callLetters: String?,
    val frequency: String?,
    val band: String?,
    val tagline: String,
    val marketCity: String,
    val marketState: String,
    val format: String?,
    val musicOnly: Boolean,
    val nprOne: Boolean,
    val donationUrl: String?,
    val nprOneDonationUrl: String?,
    val logo: String?,
    val smallLogo: String?,
    val gatewayToken: String?,
    val networkId: String?
) {
    /**
     * Gives a short label: name Example, frequency 90.1 and band FM read Example (90.1 FM), and a
     * null field appears as the text null.
     */
    override fun toString(): String {
        return "$name ($frequency $band)"
    }
}
