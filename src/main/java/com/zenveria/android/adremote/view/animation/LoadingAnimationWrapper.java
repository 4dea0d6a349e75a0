package com.zenveria.android.adremote.view.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenveria.android.adremote.R;

public class LoadingAnimationWrapper {

	private View mLoadingImage;
	/**
	 * Each instance has its own animations and run count, so one loader never drives another's
	 * view.
	 */
	private Animation mAnimationEnlarge;
	private Animation mAnimationShrink;
	/**
	 * Above zero while the loop should keep running. stopAnimationLoader sets it back to 0 however
	 * many starts came before.
	 */
	private int runCount = 0;
	Animation.AnimationListener	mAnimationEnlargeListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			// Each end starts the opposite animation, so enlarge and shrink alternate until runCount
			// drops to 0. The start is posted rather than made inside the end callback.
			if(runCount > 0)
				mLoadingImage.post(new Runnable() {

					@Override
					public void run() {
						mLoadingImage.startAnimation(mAnimationShrink);
					}
				});
		}
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	Animation.AnimationListener	mAnimationShrinkListener = new Animation.AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			if(runCount > 0)
				mLoadingImage.post(new Runnable() {

					@Override
					public void run() {
						mLoadingImage.startAnimation(mAnimationEnlarge);
					}
				});
		}
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	public LoadingAnimationWrapper(Context context, View loadingView) {
		mLoadingImage = loadingView;
		mAnimationEnlarge = AnimationUtils.loadAnimation(context, R.anim.enlarge);
		mAnimationShrink = AnimationUtils.loadAnimation(context, R.anim.shrink);
		mAnimationEnlarge.setAnimationListener(mAnimationEnlargeListener);
		mAnimationShrink.setAnimationListener(mAnimationShrinkListener);
	}

	public void startAnimationLoader() {
		runCount++;
		// force redraw of view
		mLoadingImage.postInvalidate();
		mLoadingImage.requestLayout();
		mLoadingImage.post(new Runnable() {

			@Override
			public void run() {
				mLoadingImage.startAnimation(mAnimationEnlarge);
			}
		});
	}

	public void stopAnimationLoader() {
		// Zeroed before the posted cleanup, so any animation end that comes first does not start
		// the next one.
		runCount = 0;
		mLoadingImage.post(new Runnable() {
			@Override
			public void run() {
				mLoadingImage.clearAnimation();
				mAnimationEnlarge.cancel();
				mAnimationEnlarge.reset();
				mAnimationShrink.cancel();
				mAnimationShrink.reset();
				// force redraw of view
				mLoadingImage.postInvalidate();
				mLoadingImage.requestLayout();
			}
		});
	}
}
