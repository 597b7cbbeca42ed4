/*
 * One final field holds whichever object the constructor received, and each interface method casts
 * it to the type it serves. The class runs an event store cleanup as a critical section, applies
 * remote config state after a successful fetch, releases a latch when a task finishes and forwards
 * bitmaps to an image holder. Calling a method on an instance built with a different constructor
 * fails at the cast.
 */
package androidx.transition;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.cast.framework.media.internal.zza;
import com.google.android.gms.cast.framework.media.internal.zzp;
import com.google.android.gms.internal.firebase_remote_config.zzeh;
import com.google.android.gms.internal.firebase_remote_config.zzeo;
import com.google.android.gms.internal.firebase_remote_config.zzew;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.AbtException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewOverlayApi18 implements SynchronizationGuard.CriticalSection, zza, Continuation, OnSuccessListener {
	public final Object mViewOverlay;

	public ViewOverlayApi18(EventStore eventStore) {
		this.mViewOverlay = eventStore;
	}

	public ViewOverlayApi18(FirebaseRemoteConfig firebaseRemoteConfig) {
		this.mViewOverlay = firebaseRemoteConfig;
	}

	public ViewOverlayApi18(CountDownLatch countDownLatch) {
		this.mViewOverlay = countDownLatch;
	}

	public ViewOverlayApi18(zzp imageHolder) {
		this.mViewOverlay = imageHolder;
	}

	public ViewOverlayApi18() {
		this.mViewOverlay = new SparseArray();
	}

	@Override
	public Object execute() {
		return ((EventStore) this.mViewOverlay).cleanUp();
	}

	@Override
	public void onSuccess(Object obj) {
		FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) mViewOverlay;
		zzeo container = (zzeo) obj;
		zzeh cacheClient = firebaseRemoteConfig.zzje;
		// Each client is mutated under its own monitor: first the cached task is replaced with an
		// already-completed null result, then the stored file is deleted.
		synchronized (cacheClient) {
			cacheClient.zzkb = Tasks.forResult(null);
		}
		zzew storageClient = cacheClient.zzka;
		synchronized (storageClient) {
			storageClient.zzja.deleteFile(storageClient.zzll);
		}
		JSONArray jSONArray = container.zzko;
		// The cache and file are already cleared at this point, so a null experiment list still
		// leaves them reset.
		if (jSONArray == null) {
			Log.e("FirebaseRemoteConfig", "Stored ABT experiments are null.");
			return;
		}
		try {
			ArrayList arrayList = new ArrayList();
			// Each array element becomes one string map. For example, [{"k":"v"}] gives a list
			// holding one map with k mapped to v.
			for (int i = 0; i < jSONArray.length(); i++) {
				HashMap map = new HashMap();
				JSONObject jSONObject = jSONArray.getJSONObject(i);
				Iterator<String> itKeys = jSONObject.keys();
				while (itKeys.hasNext()) {
					String next = itKeys.next();
					map.put(next, jSONObject.getString(next));
				}
				arrayList.add(map);
			}
			firebaseRemoteConfig.zzjc.replaceAllExperiments(arrayList);
		} catch (JSONException e) {
			Log.e("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
		} catch (AbtException e2) {
			Log.e("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
		}
	}

	@Override
	public Object then(Task task) {
		((CountDownLatch) mViewOverlay).countDown();
		return null;
	}

	@Override
    public void zza(Bitmap bitmap) {
        ((zzp) mViewOverlay).zzj(bitmap, 3);
    }

}
