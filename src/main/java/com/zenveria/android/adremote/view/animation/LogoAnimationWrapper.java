/*
 * Plays a logo intro as a chain of view animations over separately laid-out logo pieces. The
 * constructor finds the pieces and loads a fade-in and a fade-in-out animation, each with a
 * listener. startAnimationLoader fades the yellow piece in and out, and each animation end then
 * picks the next step from mCurrentPiece and advances it. The run order is yellow, blue, red, all
 * three together, wire, ad, remote, after which the final pieces are shown and nothing more is
 * started.
 */
package com.zenveria.android.adremote.view.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenveria.android.adremote.R;

public class LogoAnimationWrapper {

	private final static String TAG = "LogoAnimationWrapper";
	private Context mContext;
	private ImageView mLogoComplete;
	private ImageView mThreePiece;
	private ImageView mRedPiece;
	private ImageView mBluePiece;
	private ImageView mYellowPiece;
	private ImageView mWirePiece;
	private ImageView mAdPiece;
	private ImageView mRemotePiece;
	private Animation mFadeInAnimation;
	private AnimationSet mFadeInOutAnimation;
	/**
	 * Step state shared by both listeners; each onAnimationEnd reads it to choose what to start
	 * next, then moves it forward.
	 */
	private Pieces mCurrentPiece = Pieces.YELLOW;

	
	private AnimationListener mFadeInAnimationListener = new AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			// The YELLOW, BLUE and RED states fall to default here, so this listener acts only
			// from ALL onward.
			switch (mCurrentPiece) {
				case WIRED:
					mFadeInAnimation.reset();
					mWirePiece.setVisibility(View.GONE);
					mYellowPiece.setVisibility(View.GONE);
					mBluePiece.setVisibility(View.GONE);
					mRedPiece.setVisibility(View.GONE);
					mThreePiece.setVisibility(View.VISIBLE);
					mWirePiece.clearAnimation();
					// A freshly loaded fade-in with the same listener and fill-after goes to the
					// next piece, so it does not reuse the instance the earlier piece ran.
					mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
	        		mFadeInAnimation.setAnimationListener(mFadeInAnimationListener);
	        		mFadeInAnimation.setFillAfter(true);					
					mAdPiece.startAnimation(mFadeInAnimation);
					mCurrentPiece = Pieces.AD;
					break;
					
				case AD:
					mFadeInAnimation.reset();
					mAdPiece.setVisibility(View.VISIBLE);
					mAdPiece.clearAnimation();
					mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
	        		mFadeInAnimation.setAnimationListener(mFadeInAnimationListener);
	        		mFadeInAnimation.setFillAfter(true);					
					mRemotePiece.startAnimation(mFadeInAnimation);
					mCurrentPiece = Pieces.REMOTE;
					break;
				
				// Final step: it starts no animation, so the chain stops here and mCurrentPiece
				// stays REMOTE until startAnimationLoader resets it.
				case REMOTE:
					mRedPiece.clearAnimation();
					mBluePiece.clearAnimation();
					mYellowPiece.clearAnimation();
					mWirePiece.clearAnimation();
					mAdPiece.clearAnimation();
					mRemotePiece.clearAnimation();
					mRedPiece.setVisibility(View.GONE);
					mBluePiece.setVisibility(View.GONE);
					mYellowPiece.setVisibility(View.GONE);
					mWirePiece.setVisibility(View.GONE);
					mAdPiece.setVisibility(View.VISIBLE);
					mRemotePiece.setVisibility(View.VISIBLE);
					mThreePiece.setVisibility(View.VISIBLE);
					// The pieces stay shown, but the complete-logo view is hidden.
					mLogoComplete.setVisibility(View.GONE);
					break;
					
				case ALL:
					mYellowPiece.setVisibility(View.VISIBLE);
					mBluePiece.setVisibility(View.VISIBLE);
					mRedPiece.setVisibility(View.VISIBLE);
					mYellowPiece.clearAnimation();
					mBluePiece.clearAnimation();
					mRedPiece.clearAnimation();
					mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
	        		mFadeInAnimation.setAnimationListener(mFadeInAnimationListener);
	        		mFadeInAnimation.setFillAfter(true);					
					mWirePiece.setAnimation(mFadeInAnimation);
					mFadeInAnimation.start();
					mCurrentPiece = Pieces.WIRED;
					break;
			
				default:
					break;
			}
		}
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	private AnimationListener mFadeInOutAnimationListener = new AnimationListener() {
		public void onAnimationEnd(Animation animation) {
			// This fires only when the second member of the fade-in-out set ends, because the
			// constructor attaches the listener there and not to the set itself.
			switch (mCurrentPiece) {
				case YELLOW:
					mYellowPiece.clearAnimation();
					mBluePiece.startAnimation(mFadeInOutAnimation);
					mCurrentPiece = Pieces.BLUE;
					break;
					
				case BLUE:
					mBluePiece.clearAnimation();
					mRedPiece.startAnimation(mFadeInOutAnimation);
					mCurrentPiece = Pieces.RED;
					break;
					
				case RED:
					mRedPiece.clearAnimation();
					// The shared fade-in is started on all three color pieces, and its end then
					// enters the ALL case of the fade-in listener.
					mYellowPiece.startAnimation(mFadeInAnimation);
					mBluePiece.startAnimation(mFadeInAnimation);
					mRedPiece.startAnimation(mFadeInAnimation);
					mCurrentPiece = Pieces.ALL;
					break;
			
				default:
					break;
			}
		}
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	};
	
	public LogoAnimationWrapper(Context context, View logoView) {
		mContext = context;
		mLogoComplete = (ImageView) logoView.findViewById(R.id.logo_complete);
		mRedPiece = (ImageView) logoView.findViewById(R.id.red_piece);
		mBluePiece = (ImageView) logoView.findViewById(R.id.blue_piece);
		mYellowPiece = (ImageView) logoView.findViewById(R.id.yellow_piece);
		mThreePiece = (ImageView) logoView.findViewById(R.id.three_color_piece);
		mWirePiece = (ImageView) logoView.findViewById(R.id.wire_piece);
		mAdPiece = (ImageView) logoView.findViewById(R.id.ad_piece);
		mRemotePiece = (ImageView) logoView.findViewById(R.id.remote_piece);
		
		mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
		mFadeInAnimation.setAnimationListener(mFadeInAnimationListener);
		mFadeInAnimation.setFillAfter(true);

		mFadeInOutAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.fade_in_out);
		// Requires fade_in_out to inflate as an AnimationSet with at least two members; otherwise
		// the cast or get(1) throws.
		mFadeInOutAnimation.getAnimations().get(1).setAnimationListener(mFadeInOutAnimationListener);
		mFadeInOutAnimation.setFillAfter(true);
	}

	public void startAnimationLoader() {
		// force redraw of view
		mYellowPiece.invalidate();
		mYellowPiece.requestLayout();
		// Clearing every piece drops fill-after state left by an earlier run before starting again
		// from yellow, and the pieces that run hid are shown again.
		mRedPiece.setVisibility(View.VISIBLE);
		mBluePiece.setVisibility(View.VISIBLE);
		mYellowPiece.setVisibility(View.VISIBLE);
		mWirePiece.setVisibility(View.VISIBLE);
		mRedPiece.clearAnimation();
		mBluePiece.clearAnimation();
		mYellowPiece.clearAnimation();
		mWirePiece.clearAnimation();
		mAdPiece.clearAnimation();
		mRemotePiece.clearAnimation();
		mLogoComplete.clearAnimation();
		mYellowPiece.startAnimation(mFadeInOutAnimation);
		// Resetting the state lets a repeated call replay the chain from the yellow step even
		// after an earlier run has ended at REMOTE.
		mCurrentPiece = Pieces.YELLOW;
	}
	/**
	 * Declaration order is not the run order; the code only switches on these values and never
	 * reads their ordinals.
	 */
	private enum Pieces {
		YELLOW,RED,BLUE,WIRED,AD,REMOTE,ALL;
	}
}
