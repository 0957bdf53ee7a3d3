package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK's entry point, under the short name that
 * SplashActivity calls. The push service can't be had here, so no device registers.
 */
public class al {
	public enum l { Notification }

	public static Builder b(Context context) {
		return new Builder();
	}

	/** The push user of this device: none registers without a push server. */
	public static ai p() {
		return new ai();
	}

	public static class Builder {
		public Builder a(l displayOption) {
			return this;
		}

		public Builder a(boolean unsubscribeWhenNotificationsDisabled) {
			return this;
		}

		/** Ends the set-up; there is no push server to register with. */
		public void a() {
		}
	}
}
