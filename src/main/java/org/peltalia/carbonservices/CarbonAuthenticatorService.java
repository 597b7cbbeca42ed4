package org.peltalia.carbonservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound service that exposes the account authenticator's binder to the system.
 */
public class CarbonAuthenticatorService extends Service {
    // Instance field that stores the authenticator object
    private CarbonAccountAuthenticator mAuthenticator;

    /**
     * Instantiate the authenticator object
     */
    @Override
    public void onCreate() {
        // Create a new authenticator object
        mAuthenticator = new CarbonAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so the authenticator is already built here.
        return mAuthenticator.getIBinder();
    }
}
