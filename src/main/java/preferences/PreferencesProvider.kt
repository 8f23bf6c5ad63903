package preferences

/** Where the file cacher keeps the cache size the user chose. */
fun interface PreferencesProvider {
    fun saveCacheSize(sizeMb: Int)
}
