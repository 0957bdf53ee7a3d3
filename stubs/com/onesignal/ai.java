package com.onesignal;

/** Stand-in for the push SDK's state of this device; see al. */
public class ai {
	public Subscription a() {
		return new Subscription();
	}

	public static class Subscription {
		/** The push user id: null, as no push server registers the device. */
		public String a() {
			return null;
		}
	}
}
