/*
 * Decodes a one-module home list and converts its live-radio module with toAppModel. It checks
 * which links feed the app model and that the nested text items become TextRec values.
 */
package org.peltalia.home.data.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.reading.data.model.RenderType
import org.peltalia.reading.data.model.TextRec

class ModuleConverterTest {
    /**
     * A minimal rating object, embedded in both the module attributes and the item attributes.
     */
    private val rating = """{"mediaId":"m","origin":"HOME","rating":"START","elapsed":0,"duration":0,"timestamp":"t","channel":"c"}"""

    @Test
    fun liveRadioModuleTakesItsMoreLinkFromTheProviderAndConvertsItsTextItems() {
        val json = """{"version":"1.0","href":"https://modules/home","links":{},"attributes":{"type":"home","title":"Home"},
          "items":[{"version":"1.0","href":"https://module/1",
            "links":{"ratings":[{"href":"https://r","content-type":"application/json"}],
                     "provider":[{"href":"https://station/live","content-type":"text/html"}],
                     "more":[{"href":"https://more","content-type":"text/html","linkText":"See all"}]},
            "attributes":{"type":"liveRadio","title":"Live","itemType":"text","renderType":"secondary","rating":$rating},
            "items":[{"version":"1.0","href":"https://text/a","items":[],
              "links":{"web":[{"href":"https://story/a","content-type":"text/html"}]},
              "attributes":{"title":"Story a","rating":$rating,"uid":"a","storyId":"s","type":"text",
                "renderType":"primary","provider":"p","date":"2024-03-05T15:10:00-0500","description":"d"}}]}]}"""
        val doc = JsonConfig.unstrict.decodeFromString(ModuleListDocument.serializer(), json)

        val module = doc.items[0].toAppModel("home")

        assertEquals("https://module/1", module.id)
        // The lowercase renderType "secondary" maps to ModuleDisplayType.secondary, while the
        // item's "primary" maps to RenderType.PRIMARY below.
        assertEquals(ModuleDisplayType.secondary, module.displayType)
        assertEquals("https://r", module.ratingUrl)
        // The module carries both a provider link and a more link; for this liveRadio module the
        // expected moreLink is the provider href, while moreText still comes from the more link's
        // linkText.
        assertEquals("https://station/live", module.moreLink)
        assertEquals("See all", module.moreText)
        val item = module.items.single() as TextRec
        assertEquals("a", item.uid)
        assertEquals("https://story/a", item.url)
        assertEquals(RenderType.PRIMARY, item.renderType)
    }
}
