/*
 * Each service object is registered with Robolectric's shadow application against the intent the
 * app binds with, so binding with that action and package connects to the in-process object.
 * Billing also gets a package-manager entry. The controller is built in the constructor, but the
 * activity is only created in start(), so a caller can fill the services between the two, for
 * example the billing catalogue.
 */
package com.quavorio.fs14;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.StandInBillingService;
import com.android.vending.licensing.StandInLicensingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start: installs the Play stand-ins from stubs/ as the services the app
 * binds, then launches FS14Activity.
 */
public class PlayHost {
	public final StandInLicensingService m_licensing = new StandInLicensingService();
	public final StandInBillingService m_billing;
	public final ActivityController<FS14Activity> m_controller;

	public PlayHost() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "LicensingService"), m_licensing);

		m_billing = new StandInBillingService(app);
		Intent billingIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName billingName = new ComponentName("com.android.vending", "InAppBillingService");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(billingIntent, billingName, m_billing);
		// Without this ResolveInfo, package-manager queries for the billing intent find no service
		// in Robolectric, even though binding to it would work.
		ResolveInfo resolveInfo = new ResolveInfo();
		resolveInfo.serviceInfo = new ServiceInfo();
		resolveInfo.serviceInfo.packageName = billingName.getPackageName();
		resolveInfo.serviceInfo.name = billingName.getClassName();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(billingIntent, resolveInfo);

		m_controller = Robolectric.buildActivity(FS14Activity.class);
	}

	public FS14Activity start() {
		// setup() runs create, start, postCreate, resume and visible; call it once, since the
		// controller drives a single activity.
		return m_controller.setup().get();
	}
}
