/*
 * Declares the class with an empty companion object and no parsing logic.
 */
package org.peltalia.one.search.data.repo.parser

class SearchFacetTypeParser {
    companion object
}
