/*
 * Unlike a generated provider, this lists no shadows or packages; only reset does work.
 */
package com.evvilor.gosafelifecam100;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the reset hook that Robolectric's annotation processor would generate: Robolectric calls the
 * reset() of every ShadowProvider (found through META-INF/services) after each test, but not the @Resetter of a
 * shadow named only in robolectric.properties. The shadow itself is named there (shadows=).
 */
public class StubsShadowProvider implements ShadowProvider {
	@Override
	public void reset(ClassTracker classTracker) {
		ShadowWifiClientJNI.reset();
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
