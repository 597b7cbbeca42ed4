// Stand-in for the Waze Audio SDK (com.waze.sdk), which no registry serves. Only the members the
// app calls.
// The SDK's navigation bar view: a bar without instructions here, as no Waze session ever sends it instructions;
// Bluetooth events reach it only from a car's device, which a run here never has.
package com.waze.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WazeNavigationBar extends FrameLayout {
    public interface WazeNavigationBarListener {
        boolean onCloseNavigationBar();

        void onStartSdk();
    }

    private WazeNavigationBarListener listener;

    public WazeNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tapping the bar closes it, as the SDK's close control does, once the listener agrees.
        setOnClickListener(v -> {
            if (listener != null && listener.onCloseNavigationBar()) setVisibility(GONE);
        });
    }

    public void setListener(WazeNavigationBarListener listener) {
        this.listener = listener;
    }

    public boolean onBluetoothDeviceConnected(BluetoothDevice device, boolean isCarDevice) {
        return isCarDevice;
    }

    public void onBluetoothDetectionStarted() { }

    public void onBluetoothDeviceDisconnected(BluetoothDevice device, boolean isCarDevice) { }
}
