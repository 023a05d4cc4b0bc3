/*
 * Gets the advertising id by binding to the identifier service of the Google Play services
 * package, waiting for its binder and making one raw Binder transaction on the calling thread. The
 * ServiceConnection hands the binder to that thread through a one-slot queue. Once the bind has
 * succeeded, the finally block recycles both parcels and unbinds, whether the call returns or
 * throws.
 */
package com.norbetro.analysis.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from Google Play services' identifier service.
 */
public class AdvertisingIdClient {

	public static final class AdInfo {
		private final String id;

		AdInfo(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Blocks until the service answers, so it runs off the main thread. Throws where Google Play
	 * services are absent or do not answer.
	 */
	public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
		// Throws PackageManager.NameNotFoundException when the package is not installed, before
		// any bind is tried.
		context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
		// Capacity one, and offer does not block, so a second connection callback cannot stall the
		// thread that delivers it.
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			throw new IOException("Google Play services not available");
		}
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// Waits at most ten seconds. The connection callback is delivered on the main thread,
			// so a caller on that thread would always reach this timeout.
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				throw new IOException("Google Play services did not answer");
			}
			data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			binder.transact(1, data, reply, 0);
			// Rethrows any exception the service wrote into the reply before the id string is
			// read.
			reply.readException();
			return new AdInfo(reply.readString());
		} finally {
			reply.recycle();
			data.recycle();
			context.unbindService(connection);
		}
	}
}
