// Stand-in for the ads service's request.
package com.google.android.gms.ads;

/**
 * Builder takes no options here.
 */
public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
