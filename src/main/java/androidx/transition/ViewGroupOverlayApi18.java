/*
 * This class fills several unrelated roles, chosen by which constructor set the single shared
 * field mViewGroupOverlay. Given a clock provider, it builds a scheduler configuration. Given
 * nothing, it holds a set and hands out read-only views of it. Given a session reporting
 * coordinator, it turns a finished enqueue task into a success flag. Given an image holder, it
 * letterboxes a bitmap before passing it on. Each method casts the field to the type it needs, so
 * it must only be called on an instance built by the matching constructor, or the cast fails.
 */
package androidx.transition;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AutoValue_SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AutoValue_SchedulerConfig_ConfigValue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.cast.framework.media.internal.zza;
import com.google.android.gms.cast.framework.media.internal.zzp;
import com.google.android.gms.internal.firebase_remote_config.zzcx;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.platforminfo.LibraryVersion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

public class ViewGroupOverlayApi18 implements Provider, zza, Continuation {

	/**
	 * Shared instance slot; volatile so a reference written by one thread is seen by other threads
	 * without locking.
	 */
	public static volatile ViewGroupOverlayApi18 INSTANCE$com$google$firebase$platforminfo$GlobalLibraryVersionRegistrar;

	/**
	 * Holds whichever object the constructor received, and each interface method reinterprets it
	 * by casting.
	 */
	public Object mViewGroupOverlay;

	public ViewGroupOverlayApi18(zzp imageHolder) {
		mViewGroupOverlay = imageHolder;
	}

	public ViewGroupOverlayApi18(Provider provider) {
		mViewGroupOverlay = provider;
	}

	public ViewGroupOverlayApi18(Object object) {
		mViewGroupOverlay = object;
	}

	public ViewGroupOverlayApi18(zzcx configSource) {
		mViewGroupOverlay = configSource;
	}

	/**
	 * Starts an empty set that getRegisteredVersions both exposes and locks on.
	 */
	public ViewGroupOverlayApi18() {
		mViewGroupOverlay = new HashSet();
	}

	public ViewGroupOverlayApi18(SessionReportingCoordinator coordinator) {
		mViewGroupOverlay = coordinator;
	}

	@Override
	public Object get() {
		Clock clock = (Clock) ((Provider) mViewGroupOverlay).get();
		HashMap hashMap = new HashMap();
		Priority priority = Priority.DEFAULT;
		SchedulerConfig.ConfigValue.Builder builderSetDelta = SchedulerConfig.ConfigValue.builder().setDelta(30000L);
		hashMap.put(priority, builderSetDelta.setMaxAllowedDelay(TimeUnit.DAYS.toMillis(1L)).build());
		Priority priority2 = Priority.HIGHEST;
		SchedulerConfig.ConfigValue.Builder builderSetDelta2 = SchedulerConfig.ConfigValue.builder().setDelta(1000L);
		hashMap.put(priority2, builderSetDelta2.setMaxAllowedDelay(TimeUnit.DAYS.toMillis(1L)).build());
		Priority priority3 = Priority.VERY_LOW;
		SchedulerConfig.ConfigValue.Builder builderSetDelta3 = SchedulerConfig.ConfigValue.builder().setDelta(TimeUnit.DAYS.toMillis(1L));
		AutoValue_SchedulerConfig_ConfigValue.Builder builder = (AutoValue_SchedulerConfig_ConfigValue.Builder) builderSetDelta3.setMaxAllowedDelay(TimeUnit.DAYS.toMillis(1L));
		Set setUnmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(SchedulerConfig.Flag.NETWORK_UNMETERED, SchedulerConfig.Flag.DEVICE_IDLE)));
		Objects.requireNonNull(setUnmodifiableSet, "Null flags");
		builder.flags = setUnmodifiableSet;
		hashMap.put(priority3, builder.build());
		// The clock is checked only after the table is built, so a null clock from the provider
		// fails here with this message.
		Objects.requireNonNull(clock, "missing required property: clock");
		// If Priority declares any value not put above, the map has fewer keys than the enum has
		// values and construction throws.
		if (hashMap.keySet().size() < Priority.values().length) {
			throw new IllegalStateException("Not all priorities have been configured");
		}
		HashMap hashMap2 = new HashMap();
		return new AutoValue_SchedulerConfig(clock, hashMap);
	}

	/**
	 * Wraps the set while holding its monitor, so this does not interleave with writers that lock
	 * the same set. The returned view stays live, and iterating it later happens outside the lock.
	 */
	public Set<LibraryVersion> getRegisteredVersions() {
		Set<LibraryVersion> unmodifiableSet;
		Set set = (Set) mViewGroupOverlay;
		synchronized (set) {
			unmodifiableSet = Collections.unmodifiableSet((Set) mViewGroupOverlay);
		}
		return unmodifiableSet;
	}

	@Override
	public Object then(Task task) {
		SessionReportingCoordinator sessionReportingCoordinator = (SessionReportingCoordinator) mViewGroupOverlay;
		Objects.requireNonNull(sessionReportingCoordinator);
		boolean zIsSuccessful = task.isSuccessful();
		boolean z = true;
		if (zIsSuccessful) {
			CrashlyticsReportWithSessionId crashlyticsReportWithSessionId = (CrashlyticsReportWithSessionId) task.getResult();
			String str = "Crashlytics report successfully enqueued to DataTransport: " + crashlyticsReportWithSessionId.getSessionId();
			if (Log.isLoggable("FirebaseCrashlytics", 3)) {
				Log.d("FirebaseCrashlytics", str, null);
			}
			// Removing the stored report only after a successful enqueue keeps failed reports on
			// disk.
			sessionReportingCoordinator.reportPersistence.deleteFinalizedReport(crashlyticsReportWithSessionId.getSessionId());
		} else {
			Exception exc = task.getException();
			if (Log.isLoggable("FirebaseCrashlytics", 3)) {
				Log.d("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", exc);
			}
			z = false;
		}
		return Boolean.valueOf(z);
	}

	@Override
	public void zza(Bitmap bitmap) {
		Bitmap bitmapCreateBitmap = null;
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Height of a 16:9 canvas for this width, rounded to nearest
			int i = (int) ((width * 9.0f) / 16.0f + 0.5f);
			// The difference is divided as an int, truncating toward zero. A taller-than-16:9
			// image gives a negative offset, so its top and bottom are cropped.
			float f = (int) ((i - height) / 2);
			RectF rectF = new RectF(0.0f, f, width, height + f);
			Bitmap.Config config = bitmap.getConfig();
			// getConfig can return null for some bitmap formats, so the copy falls back to
			// ARGB_8888.
			if (config == null) {
				config = Bitmap.Config.ARGB_8888;
			}
			bitmapCreateBitmap = Bitmap.createBitmap(width, i, config);
			new Canvas(bitmapCreateBitmap).drawBitmap(bitmap, null, rectF, null);
		}
		((zzp) mViewGroupOverlay).zzj(bitmapCreateBitmap, 0);
	}
}
