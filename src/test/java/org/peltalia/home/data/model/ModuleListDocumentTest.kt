/*
 * Decodes a module list in which one module holds two good text items around a malformed one and
 * another module has no itemType. It checks that only the well-formed module and its well-formed
 * items survive decoding.
 */
package org.peltalia.home.data.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.reading.data.model.TextItemDocument

class ModuleListDocumentTest {
    private val rating = """{"mediaId":"m","origin":"HOME","rating":"START","elapsed":0,"duration":0,"timestamp":"t","channel":"c"}"""

    /**
     * Builds one complete text item document with the given uid, used for the items that are
     * expected to decode.
     */
    private fun textItem(uid: String) = """{"version":"1.0","href":"https://text/$uid","items":[],"links":{},
        "attributes":{"title":"Story $uid","rating":$rating,"uid":"$uid","storyId":"s","type":"text",
        "renderType":"primary","provider":"p","date":"2024-01-05","description":"d"}}"""

    @Test
    fun modulesAreDecodedByTheirItemTypeAndBadEntriesAreSkipped() {
        val json = """{"version":"1.0","href":"https://modules/home","links":{},
          "attributes":{"type":"home","title":"Home"},
          "items":[
            {"version":"1.0","href":"https://module/1","links":{"ratings":[{"href":"https://r","content-type":"application/json"}]},
             "attributes":{"type":"headlines","title":"Headlines","itemType":"text","renderType":"primary","rating":$rating},
             "items":[${textItem("a")}, {"version":"1.0","href":"broken"}, ${textItem("b")}]},
            {"version":"1.0","href":"https://module/2","links":{},"items":[],
             "attributes":{"type":"unknown","title":"No item type","renderType":"primary","rating":$rating}}
          ]}"""

        val doc = JsonConfig.unstrict.decodeFromString(ModuleListDocument.serializer(), json)

        assertEquals("Home", doc.attributes.title)
        // The second module, which lacks itemType, is absent from the decoded list.
        assertEquals(listOf("https://module/1"), doc.items.map { it.href })
        // The "broken" item lacks links and attributes, so only a and b remain, in their original
        // order.
        assertEquals(listOf("a", "b"), doc.items[0].items.map { (it as TextItemDocument).attributes.uid })
        assertEquals("https://r", doc.items[0].links.ratings!!.first().href)
    }
}
