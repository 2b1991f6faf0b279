/*
 * Application subclass that initialises Realm before the app starts and sets a default
 * configuration that wipes the local database whenever its schema needs a migration.
 */
package lanlario.lemonlab.com.lanlario

import android.app.Application
import io.realm.Realm
import io.realm.RealmConfiguration

class RealmClass : Application() {
    override fun onCreate() {
        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build(),
        )
        super.onCreate()
    }
}
