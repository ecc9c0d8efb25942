/*
 * Starts AtRoadService and AtRoadIntentService the way the system does. It checks that the service
 * asks to be sticky and refuses binding, and that the intent service logs the intent it was
 * handed.
 */
package com.selvifen.atroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppComponentFactory;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AtRoadServicesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Creates the service as the system does: found through the manifest, made by its public constructor. */
	private ServiceController<Service> start(Intent intent) throws Exception {
		// resolveService gives null when no manifest entry matches, and reading serviceInfo then
		// throws. This check therefore also covers the manifest declaration.
		String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
		// AppComponentFactory builds the instance from its class name through the public
		// no-argument constructor, and create() then runs onCreate.
		return ServiceController.of(new AppComponentFactory().instantiateService(app.getClassLoader(), name, intent), intent).create();
	}

	@Test
	public void serviceStartsAndRefusesBinding() throws Exception {
		Intent intent = new Intent(app, AtRoadService.class);
		Service service = start(intent).get();
		// Calling onStartCommand directly with start id 1 checks the value it returns.
		assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
		assertNull(service.onBind(intent));
	}

	@Test
	public void intentServiceHandsTheIntentOn() throws Exception {
		Intent intent = new Intent(app, AtRoadIntentService.class).setAction("road");
		start(intent).startCommand(0, 1);
		// The intent service works on its own background looper, so every looper is idled and not
		// only the main one.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		// The intent line is expected as the second log entry under that tag.
		assertEquals("intent=" + intent, ShadowLog.getLogsForTag("AtRoadIntentService").get(1).msg);
	}
}
