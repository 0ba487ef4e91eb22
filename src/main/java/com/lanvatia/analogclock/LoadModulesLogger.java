/*
 * Wraps the module-loading step of a Koin start as a Function0 returning Unit, the shape a Kotlin
 * lambda takes when built from Java. invoke loads the given modules into the given
 * KoinApplication.
 */
package com.lanvatia.analogclock;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.core.KoinApplication;
import org.koin.core.module.Module;

/**
 * The timed step of the Koin start: loads the modules and their scopes.
 */
final class LoadModulesLogger implements Function0<Unit> {
    private final KoinApplication koinApplication;
    private final List<Module> modules;

    LoadModulesLogger(KoinApplication koinApplication, List<Module> modules) {
        this.koinApplication = koinApplication;
        this.modules = modules;
    }

    @Override
    public Unit invoke() {
        koinApplication.modules(modules);
        return Unit.INSTANCE;
    }
}
