/*
 * Wraps the eager-instance step of a Koin start as a Function0, meant to run after the modules are
 * loaded so their eager definitions exist to create.
 */
package com.lanvatia.analogclock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.koin.core.KoinApplication;

/**
 * The timed last step of the Koin start: creates the instances declared as eager.
 */
final class StartedLogger implements Function0<Unit> {
    private final KoinApplication koinApplication;

    StartedLogger(KoinApplication koinApplication) {
        this.koinApplication = koinApplication;
    }

    @Override
    public Unit invoke() {
        koinApplication.createEagerInstances();
        return Unit.INSTANCE;
    }
}
