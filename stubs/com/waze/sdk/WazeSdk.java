// Stand-in for the Waze Audio SDK (com.waze.sdk), which no registry serves. Only the members the
// app calls.
package com.waze.sdk;

public class WazeSdk {
    public interface NavigationListener {
        void onInstructionUpdated(WazeSdkConstants.WazeInstructions instructions);

        void onStreetNameChanged(String streetName);

        void onNavigationStatusChanged(boolean isNavigating);

        void onTrafficSideUpdated(boolean isLeftHand);

        void onInstructionDistanceUpdated(String distance, int hertz);

        void onRoundaboutExitUpdated(int exit);
    }
}
