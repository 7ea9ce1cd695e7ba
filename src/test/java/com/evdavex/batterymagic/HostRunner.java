/*
 * Runs each test in Robolectric's sandbox with one change, made per test method, to the classes
 * that its instrumenting class loader takes over.
 */
package com.evdavex.batterymagic;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with org.apache.http taken whole from httpclient as a device's Apache HTTP
 * library gives it: android-all holds a few of its classes (SSLSocketFactory among them), which do
 * not fit httpclient's and break HTTPS.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Every class whose name starts with org.apache.http. is left to the parent loader, so
		// httpclient's copies on the test classpath are used.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
	}
}
