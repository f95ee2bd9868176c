/*
 * Asserts that each FilterMode replaces with *** just the values of the KEYS entries, in a query
 * string, in XML elements and in free text.
 */
package com.sdk.commplatform.dynamic.java.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FilterModeTest {
	private static final String[] KEYS = {"token", "secret"};

	@Test
	public void eachModeMasksTheValuesOfTheKeysOnly() {
		assertEquals("param = token=***&orderID=7&secret=***",
				FilterMode.URL_QUERY_STR.filterWords("param = token=t1&orderID=7&secret=s1", KEYS));
		assertEquals("<req><token>***</token><appID>9</appID></req>",
				FilterMode.XML.filterWords("<req><token>t1</token><appID>9</appID></req>", KEYS));
		// Spaces around = and : still get masked, while pid, not a key, keeps 3.
		assertEquals("token = ***, secret: ***, pid=3",
				FilterMode.STRING.filterWords("token = t1, secret: s1, pid=3", KEYS));
	}
}
