/*
 * Content kinds a navigation item may show: module lists, web content or unknown.
 */
package org.peltalia.nav.data.model

enum class NavContentType {
    module_list,
    webview, // web content
    unknown,
}
