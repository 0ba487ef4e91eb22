package reflect.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Static cache of the classes' full names
 */
val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * Returns the type's full name, cached
 */
fun KClass<*>.getFullName(): String {
    // Concurrent misses may both store the same name; nested classes use '$'.
    return fullNameCache[this] ?: this.java.name.also { fullNameCache[this] = it }
}
