/*
 * Maps a StationDocument to the app's Station model. Brand and eligibility attributes are copied
 * as they are, while the homepage, the logo URLs and the donation URL are looked up in the
 * document's link lists. Any link that is missing becomes null.
 */
package org.peltalia.station.data.model

import org.peltalia.listening.data.model.findByRel

/**
 * Returns the first link whose typeId equals type, or null when none matches.
 */
fun List<StationDonationLink>.findByType(type: String) =
    find { it.typeId == type }

fun StationDocument.toAppModel(): Station {
    val brandLinks = links.brandLinks
    val homepage = brandLinks.findByRel("homepage")?.href
    val smallLogo = brandLinks.findByRel("small-logo")?.href
    val originalLogo = brandLinks.findByRel("logo")?.href
    // With no donation links, or none of type "4", both donation URLs end up null.
    val webDonationLink = links.donationLinks?.findByType("4")?.href

    val finalDonationLink = webDonationLink

    @Suppress("UnnecessaryVariable")
    val donationWithLogin = finalDonationLink

    return Station(
        guid = attributes.guid,
        orgId = attributes.orgId,
        name = attributes.brand.name,
        homePage = homepage,
        callLetters = attributes.brand.call,
        frequency = attributes.brand.frequency,
        band = attributes.brand.band,
        tagline = attributes.brand.tagline,
        marketCity = attributes.brand.marketCity,
        marketState = attributes.brand.marketState,
        format = attributes.eligibility.format,
        musicOnly = attributes.eligibility.musicOnly,
        nprOne = attributes.eligibility.nprOne,
        donationUrl = webDonationLink,
        nprOneDonationUrl = donationWithLogin,
        logo = originalLogo,
        smallLogo = smallLogo,
        gatewayToken = attributes.donation?.paymentGatewayToken,
        // Stations that inherit from another organization take that organization's id
        networkId = attributes.network
            .let { if (it.usesInheritance) it.inheritingFrom else it.currentOrgId },
    )
}
