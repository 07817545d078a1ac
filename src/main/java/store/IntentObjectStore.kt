package store

/**
 * Hands an object from a list to the screen it opens: the list puts it under a key, the intent
 * carries the key, and the screen takes it out.
 */
object IntentObjectStore {
    @JvmField
    val objects: Lazy<MutableMap<String, Any>> = lazy { HashMap() }
}
