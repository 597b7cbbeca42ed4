// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing), which no
// registry serves. Only the members the app calls.
// There is no indexing service to report to: the client binds to nothing and needs no Play
// services, and start/end record nothing.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class AppIndex {

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("AppIndex.API", new ClientBuilder(), new Api.ClientKey<IndexClient>());

    public static final AppIndexApi AppIndexApi = new AppIndexApi() { };

    private AppIndex() { }

    private static final class ClientBuilder extends Api.AbstractClientBuilder<IndexClient, Api.ApiOptions.NoOptions> {
        @Override
        public IndexClient buildClient(Context context, Looper looper, ClientSettings settings,
                Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener failed) {
            return new IndexClient(looper);
        }
    }

    private static final class IndexClient implements Api.Client {
        private final Handler handler;
        private boolean connected;

        IndexClient(Looper looper) {
            handler = new Handler(looper);
        }

        // The binding is reported on the client's own looper, as Play services does.
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(() -> {
                connected = true;
                callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SUCCESS));
            });
        }
        @Override public void disconnect() { connected = false; }
        @Override public void disconnect(String reason) { connected = false; }
        @Override public boolean isConnected() { return connected; }
        /**
         * False even while the posted connect is pending; a Play services client reports
         * connecting until it is bound.
         */
        @Override public boolean isConnecting() { return false; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "AppIndex"; }
        @Override public String getLastDisconnectMessage() { return null; }
        @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
        @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { }
        @Override public boolean providesSignIn() { return false; }
        @Override public boolean requiresAccount() { return false; }
        @Override public boolean requiresGooglePlayServices() { return false; }
        @Override public boolean requiresSignIn() { return false; }
        @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
        @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
    }
}
