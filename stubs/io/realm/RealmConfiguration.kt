// Stands for Realm's io.realm.RealmConfiguration; a working replacement: a plain settings
// object that Realm.setDefaultConfiguration keeps.
package io.realm

class RealmConfiguration private constructor(val deleteRealmIfMigrationNeeded: Boolean) {

    class Builder {
        private var deleteIfMigrationNeeded = false

        fun deleteRealmIfMigrationNeeded(): Builder {
            deleteIfMigrationNeeded = true
            return this
        }

        fun build(): RealmConfiguration {
            return RealmConfiguration(deleteIfMigrationNeeded)
        }
    }
}
