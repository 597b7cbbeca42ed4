/*
 * Receives JSON strings from page JavaScript through bridge, decodes them leniently into
 * BridgeObject and hands them to the router; decode and routing failures are printed, not thrown
 * back to the page.
 */
package org.peltalia.one.base.view

import android.webkit.JavascriptInterface
import org.peltalia.base.data.model.JsonConfig
import org.peltalia.jsbridge.BridgeObject
import org.peltalia.jsbridge.BridgeRouter

class WebPlayerInterface(val bridgeRouter: BridgeRouter) {

  @JavascriptInterface
  fun bridge(payload: String) {
    try {
      val bridgedEvent =
        try {
          JsonConfig.unstrict.decodeFromString(BridgeObject.serializer(), payload)
        } catch (ex: RuntimeException) {
          throw Exception(ex.message)
        }
      bridgeRouter.routeAndHandle(bridgedEvent)
    } catch (e: Exception) {
      print(e.message)
    }
  }
}
