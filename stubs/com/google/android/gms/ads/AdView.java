// Stand-in for the ads service's banner view: no ad is fetched, loadAd reports loaded at once, it measures as its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;
	private AdSize size;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void setAdSize(AdSize size) {
		this.size = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (size == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize(Math.round(size.widthDp * density), widthMeasureSpec),
				resolveSize(Math.round(size.heightDp * density), heightMeasureSpec));
	}

	/**
	 * ID ignored, unlike the library.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Fires before returning, even without size or unit ID; the library loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdLoaded();
		}
	}
}
