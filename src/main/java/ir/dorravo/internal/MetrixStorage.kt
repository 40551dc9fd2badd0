/*
 * Batches preference writes and saves them to SharedPreferences in one debounced pass. Primitive
 * values set through putString or the property delegates are held in pendingValues, and StoredMap
 * and StoredList instances hold in-memory copies of JSON-encoded collections, each registered in
 * writers under its preference key. Every change offers true on dirtySignal; the handler
 * subscribed in init waits for the saveDelayMs debounce, then fills a single editor from the
 * writers, the pending values and removedKeys, applies it and clears the pending state. Getters
 * read pending values before stored ones, so callers see their writes before the save happens.
 */
package ir.dorravo.internal

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import ir.dorravo.internal.logging.ConsoleLogger
import ir.dorravo.internal.utils.common.ThreadAsserts
import ir.dorravo.internal.utils.common.TimeSpan
import ir.dorravo.internal.utils.common.TimeUtils
import ir.dorravo.internal.utils.common.relay.ValueRelay
import ir.dorravo.internal.utils.common.relay.subscribe

/**
 * The primary constructor takes the SharedPreferences directly; the secondary one opens the
 * private "metrix_store" file from a Context.
 */
class MetrixStorage(
    private val moshi: JsonMapper,
    private val sharedPreferences: SharedPreferences
) {
    // Constructor with app context
    constructor(
        moshi: JsonMapper,
        context: Context
    ) : this(
        moshi,
        context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE)
    )

    /**
     * Implemented by StoredMap and StoredList so each can add its own serialized state to the
     * shared editor during a save cycle.
     */
    interface EditorWriter {
        fun writeTo(editor: SharedPreferences.Editor)
    }

    /**
     * One writer per preference key; the create functions return the existing entry for a repeated
     * key instead of building a second instance.
     */
    private val writers = mutableMapOf<String, EditorWriter>()
    /**
     * Any offer schedules a save; the debounce in init merges a burst of offers into a single
     * write.
     */
    private val dirtySignal = ValueRelay<Boolean>()

    /**
     * Shared by every StoredMap for its expiry map; the boxed Long class is used because map
     * values are objects.
     */
    private val longMapAdapter: JsonAdapter<Map<String, Long>> by lazy {
        moshi.adapterForType<Map<String, Long>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType)
        )
    }

    /**
     * Only String, Int, Long, Boolean and Float values reach the editor in the save handler; it
     * clears the map after each save whatever types it held.
     */
    val pendingValues = mutableMapOf<String, Any>()
    /**
     * Getters return the caller's default for these keys, and the save handler removes them after
     * the puts, so a key in both collections ends up removed.
     */
    val removedKeys = mutableSetOf<String>()

    init {
        // Construction must pass the ThreadAsserts check; the save handler runs later and checks
        // again before touching the shared maps.
        ThreadAsserts.assertThread()
        // Pending changes are written to shared preferences when the dirty signal fires
        dirtySignal.debounce(saveDelayMs)
            .subscribe {
            // Check again if we are on the right thread
            ThreadAsserts.assertThread()
            // All writers, pending values and removals share this one editor, so a save cycle
            // becomes a single apply.
            val editor = sharedPreferences.edit()
            writers.values.forEach {
                it.writeTo(editor)
            }
            pendingValues.forEach { (k, v) ->
                when (v) {
                    is String -> editor.putString(k, v)
                    is Int -> editor.putInt(k, v)
                    is Long -> editor.putLong(k, v)
                    is Boolean -> editor.putBoolean(k, v)
                    is Float -> editor.putFloat(k, v)
                }
            }
            // Removals run after the puts so a key listed in both is removed rather than
            // rewritten.
            removedKeys.forEach {
                editor.remove(it)
            }

            // Pending state is cleared only after apply, which updates SharedPreferences'
            // in-memory values, so getters falling back to sharedPreferences still see the new
            // values.
            editor.apply()
            pendingValues.clear()
            removedKeys.clear()
        }
    }


    /**
     * Stores a value in the shared preferences in the next save cycle
     */
    private fun putPending(key: String, value: Any) {
        // Putting a key takes it out of removedKeys, so a later read returns the new value rather
        // than the default.
        pendingValues[key] = value
        removedKeys -= key
        dirtySignal.offer(true)
    }

    fun putString(key: String, value: String) {
        putPending(key, value)
    }

    /**
     * A repeated key returns the instance already registered, whatever valueType or adapterConfig
     * is passed. The cast to FlushableList<T> is unchecked.
     */
    fun <T> createStoredList(preferenceKey: String, valueType: Class<T>, adapterConfig: Any? = null): FlushableList<T> =
        if (writers.containsKey(preferenceKey)) {
            writers[preferenceKey] as FlushableList<T>
        } else {
            if (adapterConfig != null) {
                // The extra adapter configuration is added before the StoredList is built, and the
                // list creates its adapter lazily on first use, so that adapter can rely on it.
                moshi.configure { it.add(adapterConfig) }
            }
            StoredList(preferenceKey, valueType)
                .also { writers[preferenceKey] = it }
        }

    /**
     * Same as createExpiringStoredMap with no adapter configuration; a null expiry means entries
     * never expire.
     */
    fun <T> createStoredMap(preferenceKey: String, valueType: Class<T>, expiry: TimeSpan? = null) =
        createExpiringStoredMap(preferenceKey, valueType, null, expiry)

    /**
     * After the map is found or created, hasExpired marks it dirty if any entry's expiry time has
     * passed, and the offer on dirtySignal schedules a save that prunes those entries.
     */
    fun <T> createExpiringStoredMap(
        preferenceKey: String,
        valueType: Class<T>,
        adapterConfig: Any?,
        expiry: TimeSpan?
    ): StringKeyedMap<T> =
        if (writers.containsKey(preferenceKey)) {
            writers[preferenceKey] as StoredMap<T>
        } else {
            if (adapterConfig != null) {
                moshi.configure { it.add(adapterConfig) }
            }
            StoredMap(preferenceKey, valueType, expiry)
                .also { writers[preferenceKey] = it }
        }.also { if (it.hasExpired()) dirtySignal.offer(true) }


    // Getter functions

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        if (key in removedKeys) defaultValue
        else {
            // A pending value of another type (say a String under this key) fails the safe cast,
            // so the stored value or the default is returned.
            pendingValues[key] as? Boolean
                ?: sharedPreferences.getBoolean(key, defaultValue)
        }

    fun getInt(key: String, defaultValue: Int): Int =
        if (key in removedKeys) defaultValue
        else {
            pendingValues[key] as? Int
                ?: sharedPreferences.getInt(key, defaultValue)
        }

    fun getString(key: String, default: String): String =
        if (key in removedKeys) default
        else {
            // getString can give null from SharedPreferences, so the default is applied a second
            // time.
            pendingValues[key] as? String
                ?: sharedPreferences.getString(key, default) ?: default
        }

    // Delegation functions

    fun booleanPreference(key: String, defaultValue: Boolean): PropertyDelegate<Boolean> =
        BooleanPreference(key, defaultValue)

    fun intPreference(key: String, defaultValue: Int): PropertyDelegate<Int> =
        IntPreference(key, defaultValue)

    fun stringPreference(key: String, default: String): PropertyDelegate<String> =
        StringPreference(key, default)

    /**
     * No adapter is passed, so ObjectPreference builds one from objectClass whenever it reads or
     * writes.
     */
    fun <T> objectPreference(key: String, defaultValue: T, objectClass: Class<T>): PropertyDelegate<T> =
        ObjectPreference(key, defaultValue, null, objectClass)

    // Delegation classes

    private inner class BooleanPreference(
        val key: String,
        val defaultValue: Boolean
    ) : PropertyDelegate<Boolean> {
        override fun get(): Boolean = getBoolean(key, defaultValue)

        override fun set(value: Boolean) {
            putPending(key, value)
        }
    }

    private inner class IntPreference(val key: String, val defaultValue: Int) : PropertyDelegate<Int> {
        override fun get(): Int = getInt(key, defaultValue)

        override fun set(value: Int) {
            putPending(key, value)
        }
    }

    private inner class StringPreference(val key: String, val default: String) : PropertyDelegate<String> {
        override fun get(): String = getString(key, default)

        override fun set(value: String) {
            putPending(key, value)
        }
    }

    private inner class ObjectPreference<T>(
        val key: String,
        val defaultValue: T,
        val adapter: JsonAdapter<T>?,
        val type: Class<T>?
    ) : PropertyDelegate<T> {
        /**
         * Reads the pending JSON string first, then the stored one; a missing key, a JSON null or
         * any parse exception all give defaultValue, and an exception is also logged.
         */
        override fun get(): T = try {
            val json = (pendingValues[key] as? String) ?: sharedPreferences.getString(key, null)
            json?.let {
                val theAdapter = adapter ?: type?.let {
                    // The adapter built for reading is lenient, while the one built for writing in
                    // set is not.
                    moshi.adapter(it).lenient()
                }
                theAdapter?.fromJson(it)
            } ?: defaultValue
        } catch (e: Exception) {
            ConsoleLogger.error("Utils", e)
            defaultValue
        }

        override fun set(value: T) {
            try {
                // With neither an adapter nor a type, set returns without storing anything.
                val theAdapter = adapter ?: type?.let { moshi.adapter(it) } ?: return
                val json = theAdapter.toJson(value)
                // Objects are stored as JSON strings through the same pending path as putString,
                // which is why get looks for a String in pendingValues.
                putString(key, json)
            } catch (e: Exception) {
                ConsoleLogger.error("Utils", e)
            }
        }
    }

    /**
     * Keeps a string-keyed map in memory, persisted as JSON under preferenceKey, with expiry times
     * in milliseconds stored under preferenceKey plus "_expire".
     */
    inner class StoredMap<T>(
        val preferenceKey: String,
        private val valueType: Class<T>,
        private val expiryPolicy: TimeSpan?
    ) : StringKeyedMap<T>, EditorWriter {

        /**
         * Read and reset by writeTo; a save rewrites the map only while this is set.
         */
        private var dirty = false
        fun markDirty() {
            dirty = true
            dirtySignal.offer(true)
        }

        private val adapter by lazy {
            moshi.adapterForType<Map<String, T>>(
                Types.newParameterizedType(Map::class.java, String::class.java, valueType)
            )
        }

        /**
         * Loaded on first access; a missing key or unreadable JSON gives an empty map, and a parse
         * failure is logged.
         */
        private val valueMap by lazy {
            sharedPreferences.getString(preferenceKey, null)?.let {
                try {
                    adapter.fromJson(it)?.toMutableMap() ?: mutableMapOf()
                } catch (e: Exception) {
                    ConsoleLogger.error("Utils", e)
                    mutableMapOf<String, T>()
                }
            } ?: mutableMapOf()
        }
        private val expiries by lazy {
            sharedPreferences.getString("${preferenceKey}_expire", null)?.let {
                try {
                    longMapAdapter.fromJson(it)?.toMutableMap() ?: mutableMapOf()
                } catch (e: Exception) {
                    ConsoleLogger.error("Utils", e)
                    mutableMapOf<String, Long>()
                }
            } ?: mutableMapOf()
        }

        /**
         * Returns false whenever expiryPolicy is null, even if old expiry times were loaded from
         * storage.
         */
        fun hasExpired(): Boolean {
            if (expiryPolicy == null) return false
            val now = TimeUtils.currentTimeMillis()
            // An entry counts as expired once now reaches its expiry time, the same test writeTo
            // uses when pruning.
            return expiries.values.any { now >= it }.also {
                if (it)
                    // Sets dirty without offering on dirtySignal; createExpiringStoredMap makes
                    // the offer when this returns true.
                    dirty = true
            }
        }

        override fun clear() {
            valueMap.clear()
            expiries.clear()
            markDirty()
        }

        override fun containsKey(key: String): Boolean {
            return valueMap.containsKey(key)
        }

        override fun containsValue(value: T): Boolean {
            return valueMap.containsValue(value)
        }

        override val entries: MutableSet<MutableMap.MutableEntry<String, T>>
            get() = valueMap.entries

        override fun get(key: String): T? {
            return valueMap[key]
        }

        override fun isEmpty(): Boolean {
            return valueMap.isEmpty()
        }

        override val keys: MutableSet<String>
            get() = valueMap.keys

        /**
         * Each put restarts the key's expiry: with a 60000 ms policy and a current time of 1000,
         * the expiry becomes 61000, and a save at 61000 or later drops the entry.
         */
        override fun put(key: String, value: T): T? {
            return valueMap.put(key, value).also {
                if (expiryPolicy != null) {
                    expiries[key] = TimeUtils.currentTimeMillis() + expiryPolicy.toMillis()
                }
                markDirty()
            }
        }

        override fun putAll(from: Map<out String, T>) {
            // A single timestamp is used so every key in this batch gets the same expiry time.
            val now = TimeUtils.currentTimeMillis()
            valueMap.putAll(from)
            if (expiryPolicy != null)
                from.keys.forEach { k ->
                    expiries[k] = expiryPolicy.toMillis() + now
                }
            markDirty()
        }

        override fun remove(key: String): T? {
            return valueMap.remove(key).also {
                // The expiry time goes with the value so a later put under the same key starts
                // fresh.
                expiries.remove(key)
                markDirty()
            }
        }

        override val size: Int
            get() = valueMap.size

        override fun toString(): String = valueMap.entries.toString()

        override val values: MutableCollection<T>
            get() = valueMap.values

        /**
         * Expired entries stay visible through get until a dirty save prunes them here, before
         * both maps are encoded.
         */
        override fun writeTo(editor: SharedPreferences.Editor) {
            if (dirty) {
                val now = TimeUtils.currentTimeMillis()
                expiries.filter { (_, time) -> now >= time }.keys.forEach {
                    expiries.remove(it)
                    valueMap.remove(it)
                }
                editor.putString(preferenceKey, adapter.toJson(valueMap))
                editor.putString("${preferenceKey}_expire", longMapAdapter.toJson(expiries))
                dirty = false
            }
        }
    }

    /**
     * Keeps a list in memory and serializes all of it to JSON under preferenceKey on each dirty
     * save.
     */
    inner class StoredList<T>(
        val preferenceKey: String,
        val valueType: Class<T>
    ) : FlushableList<T>, EditorWriter {

        private var dirty = false

        /**
         * Called by every mutating method; a caller can also call it directly to mark the list for
         * saving.
         */
        override fun flush() {
            dirty = true
            dirtySignal.offer(true)
        }

        private val adapter: JsonAdapter<List<T>> by lazy {
            moshi.adapterForType<List<T>>(Types.newParameterizedType(List::class.java, valueType))
        }

        /**
         * Loaded on first access; a missing key or unreadable JSON gives an empty list, and a
         * parse failure is logged.
         */
        private val list by lazy {
            sharedPreferences.getString(preferenceKey, null)?.let {
                try {
                    adapter.fromJson(it)?.toMutableList() ?: mutableListOf()
                } catch (e: Exception) {
                    ConsoleLogger.error("Utils", e)
                    mutableListOf<T>()
                }
            } ?: mutableListOf()
        }

        override fun add(index: Int, element: T) {
            list.add(index, element)
            flush()
        }

        override fun add(element: T) = list.add(element).also { flush() }

        override fun addAll(index: Int, elements: Collection<T>) =
            list.addAll(index, elements).also { flush() }

        override fun addAll(elements: Collection<T>) = list.addAll(elements).also { flush() }

        override fun clear() {
            list.clear()
            flush()
        }

        override fun contains(element: T) = list.contains(element)

        override fun containsAll(elements: Collection<T>) = list.containsAll(elements)

        override fun get(index: Int) = list.get(index)

        override fun writeTo(editor: SharedPreferences.Editor) {
            if (dirty) {
                // Encodes a copy taken at save time, so the adapter receives a plain list rather
                // than the mutable backing list.
                editor.putString(preferenceKey, adapter.toJson(list.toList()))
                dirty = false
            }
        }

        override val size: Int
            get() = list.size

        override fun indexOf(element: T) = list.indexOf(element)

        override fun isEmpty() = list.isEmpty()

        override fun iterator() = list.iterator()

        override fun lastIndexOf(element: T) = list.lastIndexOf(element)

        override fun listIterator() = list.listIterator()

        override fun listIterator(index: Int) = list.listIterator(index)

        override fun removeAt(index: Int) = list.removeAt(index).also { flush() }

        override fun remove(element: T) = list.remove(element).also { flush() }

        override fun removeAll(elements: Collection<T>) = list.removeAll(elements).also { flush() }

        override fun retainAll(elements: Collection<T>) = list.retainAll(elements).also { flush() }

        override fun set(index: Int, element: T) = list.set(index, element).also { flush() }

        override fun subList(fromIndex: Int, toIndex: Int) = list.subList(fromIndex, toIndex)

        override fun toString(): String = list.toString()
    }

    companion object {
        /**
         * The debounce window for dirtySignal: changes made within this window of each other are
         * saved together.
         */
        private val saveDelayMs = TimeUtils.ofMillis(500L)
    }
}
