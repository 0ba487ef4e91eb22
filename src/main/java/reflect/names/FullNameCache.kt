package reflect.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * Cache statico per i nomi completi delle classi
 */
val fullNameCache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

/**
 * Ottiene il nome completo del tipo con caching
 */
fun KClass<*>.getFullName(): String {
    // Concurrent misses may both store the same name; nested classes use '$'.
    return fullNameCache[this] ?: this.java.name.also { fullNameCache[this] = it }
}
