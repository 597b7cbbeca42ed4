/*
 * Builds a SearchOrg from a JSON object with a required int id and string name; missing keys throw
 * JSONException.
 */
package org.peltalia.one.search.data.repo.parser

import org.json.JSONObject
import org.peltalia.one.search.data.model.SearchOrg

class SearchOrgParser {
    companion object {
        fun fromJson(json: JSONObject) = SearchOrg(
            id = json.getInt("id"),
            name = json.getString("name")
        )
    }
}
