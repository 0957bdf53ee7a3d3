package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for Facebook's deferred app links (ad-install attribution). The real SDK needs a
 * Facebook app id and Facebook's servers; here no install has a deferred link.
 */
public class AppLinkData {
	private Uri targetUri;

	public interface CompletionHandler {
		void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
	}

	public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
		completionHandler.onDeferredAppLinkDataFetched(null);
	}

	public Uri getTargetUri() {
		return targetUri;
	}
}
