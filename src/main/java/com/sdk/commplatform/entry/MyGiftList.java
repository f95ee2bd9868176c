package com.sdk.commplatform.entry;

import java.util.List;

/**
 * The user's gifts with their total count.
 */
public class MyGiftList<T> {

	public List<T> giftList;
	public int totalCount;
}
