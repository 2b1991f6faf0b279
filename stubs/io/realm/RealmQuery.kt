// Stands for Realm's io.realm.RealmQuery; a working replacement: finds the first stored object
// of one class.
package io.realm

class RealmQuery<E : RealmObject> internal constructor(private val clazz: Class<E>) {

    /** The live stored object (the same instance each time), or null when there is none. */
    fun findFirst(): E? {
        return Realm.firstObject(clazz)
    }
}
