package com.sdk.commplatform;

/**
 * Holds the listener types of the page flows.
 */
public class PageCallbackListener {

	/**
	 * Passed when the game pauses.
	 */
	public interface OnPauseCompleteListener {
	}
}
