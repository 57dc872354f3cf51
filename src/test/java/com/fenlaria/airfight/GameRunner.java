package com.fenlaria.airfight;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with org.apache.http taken whole from HttpClient 4.5: android-all ships a
 * few legacy classes of it (conn.ssl, conn.scheme, params) that cannot set up an https connection
 * with the rest of HttpClient.
 */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// org.apache.http is loaded from the test class path rather than from the instrumented
		// android-all copy, so all of HttpClient's classes come from one source.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.build();
	}
}
