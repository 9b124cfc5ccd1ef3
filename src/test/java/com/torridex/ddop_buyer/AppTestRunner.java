/*
 * Uses Robolectric's runner with a class-loader setup that leaves two packages to the JVM's own
 * loader.
 */
package com.torridex.ddop_buyer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the backend stand-in (package backend) left to the JVM's own class
 * loader, so that one server with one state serves every test of a run. Gson, which the stand-in's
 * state is made of, is left there too, so that tests can read that state.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from Robolectric's default configuration for the method and only adds the two
        // exclusions; all other classes are still loaded by Robolectric's loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }
}
