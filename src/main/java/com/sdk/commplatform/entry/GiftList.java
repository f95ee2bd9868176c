package com.sdk.commplatform.entry;

import java.util.List;

/**
 * A list of gifts with its total count.
 */
public class GiftList<T> {

	public List<T> giftList;
	public int totalCount;
}
