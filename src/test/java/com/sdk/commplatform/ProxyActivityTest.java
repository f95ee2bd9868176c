/*
 * Robolectric tests for the permission gate. ProxyActivity is started with an extra naming
 * EmptyActivity, requests three runtime permissions under request code 12, reports the outcome to
 * the static callback set on EmptyActivity, then finishes. A shared list records each callback,
 * and the callback is cleared after every test so it cannot carry into the next one.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity;
import com.sdk.commplatform.dynamic.android.ui.permission.PermissionCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
	private static final String[] INIT_PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

	/**
	 * Each callback appends "confirm" or "refuse". The tests compare the whole list, so an extra
	 * or repeated call makes them fail.
	 */
	private final List<String> heard = new ArrayList<String>();

	@After
	public void clearCallback() {
		EmptyActivity.setCallback(null);
	}

	private ActivityController<ProxyActivity> startPermissionGate() {
		EmptyActivity.setCallback(new PermissionCallback() {
			@Override
			public void refusePermission() {
				heard.add("refuse");
			}

			@Override
			public void confirmPermission() {
				heard.add("confirm");
			}
		});
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class);
		// The extra.class extra names the screen ProxyActivity hosts. setup() takes the activity
		// through create, start and resume, and by then the request has been made or the
		// confirmation already given.
		intent.putExtra("extra.class", EmptyActivity.class.getName());
		return Robolectric.buildActivity(ProxyActivity.class, intent).setup();
	}

	@Test
	public void screenAsksForPermissionsAndHearsTheGrant() {
		ProxyActivity activity = startPermissionGate().get();

		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertNotNull(request);
		// Code 12 is what the gate uses, and the result calls below pass it back so the activity
		// recognises the answer.
		assertEquals(12, request.requestCode);
		assertArrayEquals(INIT_PERMISSIONS, request.requestedPermissions);
		assertTrue(heard.isEmpty());
		assertFalse(activity.isFinishing());

		// Robolectric does not answer a permission request by itself. The test grants the
		// permissions, reads back their states and passes them to onRequestPermissionsResult as
		// the system would.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INIT_PERMISSIONS);
		int[] granted = new int[INIT_PERMISSIONS.length];
		for (int i = 0; i < granted.length; i++) {
			granted[i] = activity.checkSelfPermission(INIT_PERMISSIONS[i]);
		}
		activity.onRequestPermissionsResult(12, INIT_PERMISSIONS, granted);

		assertEquals(List.of("confirm"), heard);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedPermissionIsReportedAndTheScreenCloses() {
		ProxyActivity activity = startPermissionGate().get();

		// One denial among three grants is enough for a refusal: here the second entry is
		// PERMISSION_DENIED.
		activity.onRequestPermissionsResult(12, INIT_PERMISSIONS, new int[] {
				PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
				PackageManager.PERMISSION_GRANTED});

		assertEquals(List.of("refuse"), heard);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void heldPermissionsConfirmAtOnce() {
		// Because the permissions are granted before start, no request is needed; the gate
		// confirms during setup and finishes without any result call.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(INIT_PERMISSIONS);

		ProxyActivity activity = startPermissionGate().get();

		assertEquals(List.of("confirm"), heard);
		assertTrue(activity.isFinishing());
	}
}
