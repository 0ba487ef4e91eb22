/*
 * Holds one process-wide ReflectionFactory, picked once when the class initializes; toKClass wraps
 * a Java class in a Kotlin ClassReference, and emptyClasses is a shared zero-length array.
 */
package app.collection;

import kotlin.jvm.internal.ClassReference;
import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class Reflection {

    public static final ReflectionFactory factory;

    public static KClass toKClass(Class jClass) {
        factory.getClass();
        return new ClassReference(jClass);
    }

    public static final KClass[] emptyClasses;

    static {
        ReflectionFactory reflectionFactory = null;
        // A missing, non-instantiable, inaccessible or wrongly typed implementation class leaves
        // the local null, so the plain factory below is used.
        try {
            reflectionFactory =
                    (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException ignore) {
        } catch (ClassNotFoundException ignore) {
        } catch (InstantiationException ignore) {
        } catch (IllegalAccessException ignore) {
        }
        if (reflectionFactory == null) {
            reflectionFactory = new ReflectionFactory();
        }
        factory = reflectionFactory;

        emptyClasses = new KClass[0];
    }
}
