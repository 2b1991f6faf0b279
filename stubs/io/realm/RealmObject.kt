// Stands for Realm's io.realm.RealmObject; a working replacement: the plain base class of the
// objects the replacement Realm keeps and saves.
package io.realm

open class RealmObject
