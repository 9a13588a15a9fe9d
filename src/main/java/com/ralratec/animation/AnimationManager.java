/*
 * Runs a tick loop on the Looper thread the Handler was created on, calling every registered
 * listener once per pass and reposting itself while active. Removals are queued and applied at the
 * start of the next pass, so a listener can unregister from inside onTick without changing the set
 * being iterated.
 */
package com.ralratec.animation;

import android.os.Handler;

import java.util.HashSet;

public class AnimationManager {
	
	private final HashSet<AnimationTickListener> mListeners = new HashSet<AnimationTickListener>();
	private final HashSet<AnimationTickListener> mListenersToRemove = new HashSet<AnimationTickListener>();
	
	public void addTickListener(AnimationTickListener listener) {
		// Cancels a pending removal, so a listener that is stopped and started again before the
		// next tick keeps running.
		mListenersToRemove.remove(listener);
		mListeners.add(listener);
	}
	
	public void removeTickListener(AnimationTickListener listener) {
		mListenersToRemove.add(listener);
	}
	
	private final Handler mHandler = new Handler();
	private boolean mActive;
	
	private void doTick() {
		for (AnimationTickListener listener : mListenersToRemove) {
			mListeners.remove(listener);
		}
		mListenersToRemove.clear();
		for (AnimationTickListener listener : mListeners) {
			listener.onTick();
		}
		if (mActive) {
			mHandler.post(new Runnable() { 
				@Override
				public void run() {
					doTick();
				}});
		}
	}
	
	public void start() {
		mActive = true;
		
		mHandler.post(new Runnable() { 
			@Override
			public void run() {
				doTick();
			}});
	}
	
	public void stop() {
		mActive = false;
	}
	
	public interface AnimationTickListener {
		public void onTick();
	}
}
