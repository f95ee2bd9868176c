/*
 * Robolectric tests that write rows through the SDK's database adapters and read them back through
 * the matching queries, each test on a fresh database. Before every test the static helper held by
 * DBOpenManager is cleared, so no test sees rows left by an earlier one. The tests check that an
 * inserted row is found again, that a result is read from the row that recorded it, and that an
 * update lands on the row it targets.
 */
package com.sdk.commplatform.dynamic.android.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDBOpenHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** A database of this test's own: the shared helper would keep the rows of earlier tests. */
	@Before
	public void setUp() throws Exception {
		// getDeclaredField plus setAccessible reaches the field whatever its visibility; set(null,
		// null) passes no instance, which works only because the field is static, and stores null
		// in it.
		Field helper = DBOpenManager.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	@Test
	public void columnsAddedByAlterTableTakeTheAdaptersRows() {
		RecordModel2 trace = new RecordModel2();
		trace.timeStramp = "20261216080000";
		trace.name = "directpay";
		RecordDataTable2Adapter.insert(context, trace);
		ExtSDKInfo sdk = new ExtSDKInfo();
		sdk.providerId = "100000";
		sdk.pid = "south-pid";
		ExtSDKDataAdapter.insert(context, sdk);

		assertEquals(1, RecordDataTable2Adapter.queryRecordData2ByName(context, "directpay").size());
		assertEquals("south-pid", ExtSDKDataAdapter.query(context).get(0).pid);
	}

	@Test
	public void threadSdkResultIsReadFromTheRowThatRecordsIt() {
		// Both calls carry the same order id with different first values; the query must return
		// the value given to recordNumber6, not the later one from recordNumber7.
		RecordDataExUtils.recordNumber6(context, "-1", "order-1");
		RecordDataExUtils.recordNumber7(context, "0", "order-1");

		assertEquals("-1", RecordDataExTableAdapter.queryThreadSDKResult(context, "order-1"));
	}

	@Test
	public void aRecordsEndTimeIsStoredOnTheRowOfItsBeginTime() {
		// Both models share the first constructor value, and the second model carries the end
		// value; update must report exactly one changed row before the stored record shows it.
		RecordDataTableAdapter.insert(context, new RecordModel("20261216080000", null, "20261217"));
		assertEquals(1, RecordDataTableAdapter.update(context, new RecordModel("20261216080000", "20261216081500", null)));

		assertEquals("20261216081500", RecordDataTableAdapter.getLastRecord(context).endTime);
	}
}
