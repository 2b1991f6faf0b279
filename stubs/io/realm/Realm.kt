// Stands for Realm's io.realm.Realm; a small working replacement: objects are kept in memory
// per class (in creation order) and every commitTransaction writes them all as JSON to
// files/default.realm, read back by the first getDefaultInstance after init.
package io.realm

import android.content.Context
import java.io.Closeable
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Keeps created objects in one process-wide map shared by every instance; each commitTransaction
 * writes the whole map as JSON, and unlike Realm there is no isolation, rollback or closing.
 */
class Realm private constructor() : Closeable {

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> {
        return RealmQuery(clazz)
    }

    /**
     * Adds the object even outside a transaction, where Realm throws IllegalStateException.
     */
    fun <E : RealmObject> createObject(clazz: Class<E>): E {
        val constructor = clazz.getDeclaredConstructor()
        constructor.isAccessible = true
        val created: E = constructor.newInstance()
        synchronized(lock) {
            objects.getOrPut(clazz.name) { ArrayList() }.add(created)
        }
        return created
    }

    fun beginTransaction() {
    }

    fun commitTransaction() {
        save()
    }

    override fun close() {
    }

    companion object {
        private const val FILE_NAME = "default.realm"

        private val lock = Any()
        private val objects: MutableMap<String, MutableList<RealmObject>> = LinkedHashMap()
        private var appContext: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null
        private var loaded = false

        @JvmStatic
        fun init(context: Context) {
            synchronized(lock) {
                appContext = context.applicationContext ?: context
                loaded = false
            }
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }

        /**
         * Before init this returns an instance that is never saved, where Realm throws
         * IllegalStateException.
         */
        @JvmStatic
        fun getDefaultInstance(): Realm {
            synchronized(lock) {
                if (!loaded && appContext != null) {
                    load()
                    loaded = true
                }
            }
            return Realm()
        }

        internal fun <E : RealmObject> firstObject(clazz: Class<E>): E? {
            return synchronized(lock) {
                objects[clazz.name]?.firstOrNull()?.let { clazz.cast(it) }
            }
        }

        private fun file(): File? {
            val context = appContext ?: return null
            return File(context.filesDir, FILE_NAME)
        }

        private fun save() {
            synchronized(lock) {
                val target = file() ?: return
                val root = JSONObject()
                for ((className, list) in objects) {
                    val array = JSONArray()
                    for (item in list) {
                        array.put(toJson(item))
                    }
                    root.put(className, array)
                }
                target.parentFile?.mkdirs()
                target.writeText(root.toString())
            }
        }

        // Called with the lock held.
        private fun load() {
            objects.clear()
            val source = file() ?: return
            if (!source.exists()) {
                return
            }
            val root = JSONObject(source.readText())
            val names = root.keys()
            while (names.hasNext()) {
                val className = names.next()
                val constructor = Class.forName(className, true, Realm::class.java.classLoader)
                    .getDeclaredConstructor()
                val array = root.getJSONArray(className)
                val list = ArrayList<RealmObject>()
                for (i in 0 until array.length()) {
                    val item = constructor.newInstance() as RealmObject
                    fromJson(item, array.getJSONObject(i))
                    list.add(item)
                }
                objects[className] = list
            }
        }

        // The stored fields: the String fields that the RealmObject subclasses declare.
        private fun storedFields(clazz: Class<*>): List<Field> {
            // Only String fields are written and read back, so any other field is lost after a
            // restart.
            return clazz.declaredFields.filter {
                !Modifier.isStatic(it.modifiers) && it.type == String::class.java
            }.onEach { it.isAccessible = true }
        }

        private fun toJson(item: RealmObject): JSONObject {
            val json = JSONObject()
            for (field in storedFields(item.javaClass)) {
                json.put(field.name, field.get(item))
            }
            return json
        }

        private fun fromJson(item: RealmObject, json: JSONObject) {
            for (field in storedFields(item.javaClass)) {
                if (json.has(field.name)) {
                    field.set(item, json.getString(field.name))
                }
            }
        }
    }
}
