// Stand-in for Google+ sign-in (com.google.android.gms:play-services-plus), which no registry
// serves and whose service is gone. Only the members the app calls.
// The client never connects: connecting reports SIGN_IN_FAILED to the app's
// OnConnectionFailedListener, and the account and people calls, which need a connected client,
// throw IllegalStateException as they would on an unconnected one.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class Plus {

    public static final Api<Api.ApiOptions.NoOptions> API =
            new Api<>("Plus.API", new ClientBuilder(), new Api.ClientKey<PlusClient>());

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Account AccountApi = new Account();

    public static final People PeopleApi = new People();

    private Plus() { }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            throw notConnected();
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            throw notConnected();
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            throw notConnected();
        }
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            throw notConnected();
        }
    }

    private static IllegalStateException notConnected() {
        return new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    private static final class ClientBuilder extends Api.AbstractClientBuilder<PlusClient, Api.ApiOptions.NoOptions> {
        @Override
        public PlusClient buildClient(Context context, Looper looper, ClientSettings settings,
                Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                GoogleApiClient.OnConnectionFailedListener failed) {
            return new PlusClient();
        }
    }

    private static final class PlusClient implements Api.Client {
        @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            // The failure is reported inside connect, on the caller's thread, whereas a Play
            // services client reports later, on its looper.
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
        }
        @Override public void disconnect() { }
        @Override public void disconnect(String reason) { }
        @Override public boolean isConnected() { return false; }
        @Override public boolean isConnecting() { return false; }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Intent getSignInIntent() { return null; }
        @Override public IBinder getServiceBrokerBinder() { return null; }
        @Override public String getEndpointPackageName() { return "Plus"; }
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
