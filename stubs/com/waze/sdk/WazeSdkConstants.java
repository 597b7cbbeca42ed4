// Stand-in for the Waze Audio SDK (com.waze.sdk), which no registry serves. Only the members the
// app calls.
package com.waze.sdk;

/**
 * WazeInstructions has no constants here, whereas the SDK's enum names each turn instruction.
 */
public final class WazeSdkConstants {
    /** Turn instruction reported by the Waze app while navigating. */
    public enum WazeInstructions { }

    private WazeSdkConstants() { }
}
