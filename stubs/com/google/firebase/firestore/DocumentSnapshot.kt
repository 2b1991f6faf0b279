// Stands for com.google.firebase.firestore.DocumentSnapshot. Working replacement: holds the stored
// fields of one document (or none, for a missing document) and turns them back into objects.
package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Modifier

class DocumentSnapshot internal constructor(private val data: Map<String, Any?>?) {

    /**
     * A new instance of [clazz], made with its no-argument constructor, with each stored field
     * written back by reflection. Null for a missing document.
     */
    fun <T : Any> toObject(clazz: Class<T>): T? {
        val fields = data ?: return null
        val constructor = clazz.getDeclaredConstructor()
        constructor.isAccessible = true
        val instance: T = constructor.newInstance()
        for (field in instanceFields(clazz)) {
            if (!fields.containsKey(field.name)) continue
            val value = fields[field.name]
            if (value == null && field.type.isPrimitive) continue
            field.isAccessible = true
            field.set(instance, value)
        }
        return instance
    }

    internal companion object {
        /** A new map of the instance fields of [data]. */
        fun fieldsOf(data: Any): Map<String, Any?> {
            val fields = LinkedHashMap<String, Any?>()
            for (field in instanceFields(data.javaClass)) {
                field.isAccessible = true
                fields[field.name] = field.get(data)
            }
            return fields
        }

        /** Non-static, non-synthetic fields declared by [clazz] and its superclasses. */
        private fun instanceFields(clazz: Class<*>): List<Field> =
            generateSequence<Class<*>>(clazz) { it.superclass }
                .takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
                .toList()

    }
}
