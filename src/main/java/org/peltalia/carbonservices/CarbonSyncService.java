/*
 * Hosts one CarbonSyncAdapter for the whole life of the service. Android runs onCreate before
 * onBind, so the adapter exists by the time its binder is returned to the sync framework.
 */
package org.peltalia.carbonservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that hands the system the binder of the CarbonSyncAdapter.
 */
public class CarbonSyncService extends Service {
    private CarbonSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        mSyncAdapter = new CarbonSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
