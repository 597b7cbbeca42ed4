/*
 * Decodes one station document with the lenient JsonConfig.unstrict decoder and checks the fields
 * that toAppModel derives from it.
 */
package org.peltalia.station.data.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.peltalia.base.data.model.JsonConfig

class StationConverterTest {
    @Test
    fun stationDocumentBecomesStationWithWebDonationAndInheritedNetwork() {
        // The document has two donation links: one of type app with typeId 1 and one of type web
        // with typeId 4. Both donation URLs expected below are the web one. The network block has
        // usesInheritance true, currentOrgId 305 and inheritingFrom 300, and networkId is expected
        // to be 300.
        val json = """{"version":"1.0","href":"https://stations/1","items":[],
          "attributes":{"guid":"g1","orgId":"305",
            "brand":{"name":"WXYZ","call":"WXYZ","frequency":"90.1","band":"FM","tagline":"t","marketCity":"City","marketState":"ST"},
            "eligibility":{"nprOne":true,"format":"News","musicOnly":false,"status":"1"},
            "network":{"currentOrgId":"305","inheritingFrom":"300","usesInheritance":true},
            "donation":{"paymentGatewayToken":"tok"}},
          "links":{"brand":[{"href":"https://home","content-type":"text/html","rel":"homepage"},
                            {"href":"https://logo","content-type":"image/png","rel":"logo"}],
            "donation":[{"href":"https://give/app","typeName":"app","typeId":"1"},
                        {"href":"https://give/web","typeName":"web","typeId":"4"}]}}"""

        val station = JsonConfig.unstrict.decodeFromString(StationDocument.serializer(), json).toAppModel()

        assertEquals("g1", station.guid)
        // The brand WXYZ with frequency 90.1 and band FM gives "WXYZ (90.1 FM)".
        assertEquals("WXYZ (90.1 FM)", station.toString())
        // The two brand links differ in rel and content type; the homepage link is expected as
        // homePage and the image link as logo.
        assertEquals("https://home", station.homePage)
        assertEquals("https://logo", station.logo)
        assertEquals("https://give/web", station.donationUrl)
        assertEquals("https://give/web", station.nprOneDonationUrl)
        assertEquals("tok", station.gatewayToken)
        assertEquals("300", station.networkId)
    }
}
