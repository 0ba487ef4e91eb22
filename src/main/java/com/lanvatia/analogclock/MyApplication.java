/*
 * Starts the dependency container when the Android application is created, failing if a global
 * Koin context already exists. onCreate builds a KoinApplication, loads its default scopes, makes
 * it global, then runs the local AppDeclaration. That declaration installs an Android logger,
 * binds Context and Application as singletons built from this instance, and loads AppModule.
 * Module loading and eager instance creation go through timed logger objects when the log level
 * allows, and run untimed otherwise.
 */
package com.lanvatia.analogclock;

import android.app.Application;
import android.content.Context;

import app.collection.Lambda;
import app.collection.Reflection;

import kotlin.jvm.functions.Function1;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.reflect.KClass;

import modules.AppModule;

import org.koin.core.error.KoinAppAlreadyStartedException;

import providers.AndroidApplicationModule;
import providers.AndroidContextModule;

import org.koin.android.logger.AndroidLogger;
import org.koin.core.logger.Logger;

import org.koin.core.Koin;
import org.koin.core.KoinApplication;

import org.koin.core.registry.ScopeRegistry;

import org.koin.core.context.GlobalContext;

import org.koin.core.time.MeasureKt;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;

import org.koin.core.registry.BeanRegistry;

import org.koin.core.logger.Level;

import org.koin.core.scope.ScopeDefinition;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Called only for its side effect; the returned analytics instance is not kept.
        FirebaseAnalytics.getInstance(this);

        // Koin start-up: logger, Android context bindings and the app module
        final class AppDeclaration extends Lambda<Unit> implements Function1<KoinApplication, Unit> {

            /**
             * The base Lambda constructor ignores its argument.
             */
            AppDeclaration() {
                super(1);
            }

            @Override
            public Unit invoke(KoinApplication koinApplication) {
                Level level = Level.INFO;
                Logger androidLogger = new AndroidLogger(level);

                // The logger is set on the Koin companion, so every later getLogger call in this
                // process returns it.
                KoinApplication.Companion.setLogger(androidLogger);
                MyApplication myApplication = MyApplication.this;
                if (KoinApplication.Companion.getLogger().isAt(level)) {
                    KoinApplication.Companion.getLogger().info("[init] declare Android Context");
                }
                // Context is registered in the root scope's bean registry, and the Application
                // definition below goes into the same registry with the same Single kind.
                BeanRegistry instanceRegistry = koinApplication.getKoin().getRootScope().getBeanRegistry();
                AndroidContextModule androidContextModule = new AndroidContextModule(myApplication);
                Kind kind = Kind.Single;

                KClass kClass = Reflection.toKClass(Context.class);
                BeanDefinition beanDefinition = new BeanDefinition(null, null, kClass);
                beanDefinition.setDefinition(androidContextModule);
                beanDefinition.setKind(kind);
                instanceRegistry.saveDefinition(beanDefinition);

                BeanRegistry instanceRegistry2 = koinApplication.getKoin().getRootScope().getBeanRegistry();
                AndroidApplicationModule androidApplicationModule = new AndroidApplicationModule(myApplication);
                KClass kClass2 = Reflection.toKClass(Application.class);
                BeanDefinition beanDefinition2 = new BeanDefinition(null, null, kClass2);
                beanDefinition2.setDefinition(androidApplicationModule);
                beanDefinition2.setKind(kind);
                instanceRegistry2.saveDefinition(beanDefinition2);
                // AppModule.module is the only module loaded by this declaration.
                List singletonList = Collections.singletonList(AppModule.module);
                if (KoinApplication.Companion.getLogger().isAt(level)) {
                    LoadModulesLogger loadModulesLogger = new LoadModulesLogger(koinApplication, singletonList);
                    // The logger object's run time is taken as the load time that is reported in
                    // milliseconds below.
                    double elapsed = MeasureKt.measureDurationOnly(loadModulesLogger);

                    // The total adds the root-scope definitions to the definitions of each scope
                    // set. For example, 5 root definitions plus sets of 2 and 3 give "total 10
                    // registered definitions".
                    int size = koinApplication.getKoin().getRootScope().getBeanRegistry().getAllDefinitions().size();
                    Collection values = koinApplication.getKoin().getScopeRegistry().getScopeSets();
                    ArrayList arrayList = new ArrayList(values.size());
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        arrayList.add(Integer.valueOf(((ScopeDefinition) it.next()).getDefinitions().size()));
                    }
                    int i = 0;
                    for (Object next : arrayList) {
                        i += ((Number) next).intValue();
                    }
                    KoinApplication.Companion.getLogger().info("total " + (size + i) + " registered definitions");
                    KoinApplication.Companion.getLogger().info("load modules in " + elapsed + " ms");
                } else {
                    // Below INFO the modules are loaded directly, with no timing or counts.
                    koinApplication.modules(singletonList);
                }
                return Unit.INSTANCE;
            }
        }
        Function1<KoinApplication, Unit> appDeclaration = new AppDeclaration();
        KoinApplication koinApplication = KoinApplication.create();
        Koin koin = koinApplication.getKoin();
        ScopeRegistry scopeRegistry = koin.getScopeRegistry();

        scopeRegistry.loadDefaultScopes(koin);
        // A second start in the same process fails here, after the new application's default
        // scopes are loaded but before it becomes global.
        if (GlobalContext.getOrNull() != null) {
            // sneakyThrow throws by itself, and the outer throw only tells the compiler that this
            // line does not complete normally.
            throw MyApplication.<RuntimeException>sneakyThrow(new KoinAppAlreadyStartedException("A Koin Application has already been started"));
        }
        // The application is made global before the declaration runs, so the definitions and
        // logger are set up on the global instance.
        GlobalContext.start(koinApplication);
        appDeclaration.invoke(koinApplication);
        // The level is checked with the logger that the declaration has just installed.
        if (KoinApplication.Companion.getLogger().isAt(Level.DEBUG)) {
            StartedLogger startedLogger = new StartedLogger(koinApplication);
            double elapsed2 = MeasureKt.measureDurationOnly(startedLogger);
            KoinApplication.Companion.getLogger().debug("instances started in " + elapsed2 + " ms");
        } else {
            koinApplication.createEagerInstances();
        }
    }

    // Rethrows a checked exception without declaring it, as Kotlin code does
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged and
        // unwrapped.
        throw (T) thrown;
    }
}
