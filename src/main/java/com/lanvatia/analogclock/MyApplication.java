package com.lanvatia.analogclock;

import android.app.Application;
import android.content.Context;

import app.collection.Lambda;
import app.collection.Reflection;

import functions.Function1;

import com.google.firebase.analytics.FirebaseAnalytics;

import reflect.KClass;

import modules.AppModule;

import shared.Intrinsics;
import shared.KoinAlreadyStartedException;

import providers.AndroidApplicationModule;
import providers.AndroidContextModule;

import logger.Logger;

import startup.Koin;
import startup.KoinApplication;
import startup.LoadModulesLogger;
import startup.StartedLogger;

import lifecycle.Lifecycle;

import context.GlobalContext;

import time.TimeUtil;

import definition.BeanDefinition;
import definition.Kind;

import registry.InstanceRegistry;

import level.Level;

import instance.InstanceFactory;

import core.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Called only for its side effect; the returned instance is discarded.
        FirebaseAnalytics.getInstance(this);

        // Koin start-up: logger, Android context bindings and the app module
        final class AppDeclaration extends Lambda<Unit> implements Function1<KoinApplication, Unit> {

            /**
             * One is the arity of invoke; the Lambda constructor ignores the value.
             */
            AppDeclaration() {
                super(1);
            }

            @Override
            public Unit invoke(KoinApplication koinApplication) {
                KoinApplication koinApplication2 = koinApplication;
                Intrinsics.e(koinApplication2, "$this$startKoin");
                Level level2 = Level.INFO;
                Object androidLogger = new Logger(level2);

                Intrinsics.f(androidLogger, "<set-?>");
                // The logger is static and must be set before the level checks below, which read
                // it.
                KoinApplication.b = (Logger) androidLogger;
                MyApplication myApplication = MyApplication.this;
                Intrinsics.f(koinApplication2, "$this$androidContext");
                Intrinsics.f(myApplication, "androidContext");
                if (KoinApplication.b.c(level2)) {
                    KoinApplication.b.b("[init] declare Android Context");
                }
                // Context and Application are both registered as singletons backed by this
                // application, so either type can be injected.
                InstanceRegistry instanceRegistry = koinApplication2.a.b.a;
                AndroidContextModule androidContextModule = new AndroidContextModule(myApplication);
                Kind kind = Kind.Single;

                KClass kClass = Reflection.toKClass(Context.class);
                BeanDefinition beanDefinition = new BeanDefinition(null, null, kClass);
                beanDefinition.b(androidContextModule);
                beanDefinition.c(kind);
                instanceRegistry.e(beanDefinition);

                InstanceRegistry instanceRegistry2 = koinApplication2.a.b.a;
                AndroidApplicationModule androidApplicationModule = new AndroidApplicationModule(myApplication);
                KClass kClass2 = Reflection.toKClass(Application.class);
                BeanDefinition beanDefinition2 = new BeanDefinition(null, null, kClass2);
                beanDefinition2.b(androidApplicationModule);
                beanDefinition2.c(kind);
                instanceRegistry2.e(beanDefinition2);
                List singletonList = Collections.singletonList(AppModule.module);
                Intrinsics.d(singletonList, "java.util.Collections.singletonList(element)");
                Intrinsics.f(singletonList, "modules");
                // Both branches must receive the same module list; only at INFO is loading timed
                // and reported.
                if (KoinApplication.b.c(level2)) {
                    LoadModulesLogger loadModulesLogger = new LoadModulesLogger(koinApplication2, singletonList);
                    double elapsed = TimeUtil.measure(loadModulesLogger);

                    // The reported total is the set size plus the summed list sizes of every
                    // factory, e.g. 2 + (3 + 1) gives "total 6 registered definitions".
                    int size = ((HashSet) koinApplication2.a.b.a.a).size();
                    Collection values = ((ConcurrentHashMap) koinApplication2.a.a.definitions).values();
                    Intrinsics.b(values, "definitions.values");
                    Intrinsics.e(values, "$this$collectionSizeOrDefault");
                    ArrayList arrayList = new ArrayList(values.size());
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        arrayList.add(Integer.valueOf(((InstanceFactory) it.next()).a.size()));
                    }
                    Intrinsics.e((ArrayList) arrayList, "$this$sum");
                    int i = 0;
                    for (Object next : arrayList) {
                        i += ((Number) next).intValue();
                    }
                    koinApplication2.b.b("total " + (size + i) + " registered definitions");
                    koinApplication2.b.b("load modules in " + elapsed + " ms");
                } else {
                    koinApplication2.a(singletonList);
                }
                return Unit.INSTANCE;
            }
        }
        Function1<KoinApplication, Unit> appDeclaration = new AppDeclaration();
        Intrinsics.f(appDeclaration, "appDeclaration");
        KoinApplication koinApplication2 = new KoinApplication(null);
        Koin koin = koinApplication2.a;
        Lifecycle lifecycle = koin.a;

        Koin koin2 = koin;
        Intrinsics.f(koin2, "koin");
        // Registered before the application is published or started.
        lifecycle.register(koin2.b);
        Intrinsics.f(koinApplication2, "koinApplication");
        // Only one application may be global per process; a second start throws, so onCreate must
        // not start it twice.
        if (GlobalContext.a != null) {
            throw new KoinAlreadyStartedException("A Koin Application has already been started");
        }
        // Published before the declaration runs.
        GlobalContext.a = koinApplication2;
        appDeclaration.invoke(koinApplication2);
        // At DEBUG the start-up is timed and logged; otherwise instances start without
        // measurement.
        if (KoinApplication.b.c(Level.DEBUG)) {
            StartedLogger startedLogger = new StartedLogger(koinApplication2);
            double elapsed2 = TimeUtil.measure(startedLogger);
            KoinApplication.b.a("instances started in " + elapsed2 + " ms");
        } else {
            koinApplication2.a.a();
        }
    }
}
