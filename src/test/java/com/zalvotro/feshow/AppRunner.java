package com.zalvotro.feshow;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import backend.BackendServer;

/**
 * Starts the backend replacement before any sandbox loads the app, points the app at it, and shares the one
 * server (the backend package is loaded outside the sandboxes) through the system properties.
 */
public class AppRunner extends RobolectricTestRunner {

	static {
		if (System.getProperties().get("feshow.server") == null) {
			BackendServer server = BackendServer.start(0);
			System.setProperty("feshow.backend", server.baseUrl());
			System.getProperties().put("feshow.server", server);
		}
	}

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("backend").build();
	}
}
