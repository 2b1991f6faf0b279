/*
 * Declares a Realm-persisted model with a fixed set of one hundred string columns, fav1 through
 * fav100, and an init block that sets each one to an empty string. The class is open and extends
 * RealmObject so the Realm library can generate its managed subclass. It has no methods and no
 * array or list. Any code that reads or writes a slot by position must therefore name the matching
 * field directly.
 */
package lanlario.lemonlab.com.lanlario

import io.realm.RealmObject

// Realm model holding up to 100 favorite entries; empty string means unused slot
open class Favorites : RealmObject() {
    /**
     * Each column is a non-null String with no initializer, which Kotlin accepts only because the
     * init block below assigns every one. Numbering starts at 1, so the first slot is fav1 and
     * there is no fav0.
     */
    var fav1: String
    var fav2: String
    var fav3: String
    var fav4: String
    var fav5: String
    var fav6: String
    var fav7: String
    var fav8: String
    var fav9: String
    var fav10: String
    var fav11: String
    var fav12: String
    var fav13: String
    var fav14: String
    var fav15: String
    var fav16: String
    var fav17: String
    var fav18: String
    var fav19: String
    var fav20: String
    var fav21: String
    var fav22: String
    var fav23: String
    var fav24: String
    var fav25: String
    var fav26: String
    var fav27: String
    var fav28: String
    var fav29: String
    var fav30: String
    var fav31: String
    var fav32: String
    var fav33: String
    var fav34: String
    var fav35: String
    var fav36: String
    var fav37: String
    var fav38: String
    var fav39: String
    var fav40: String
    var fav41: String
    var fav42: String
    var fav43: String
    var fav44: String
    var fav45: String
    var fav46: String
    var fav47: String
    var fav48: String
    var fav49: String
    /**
     * fav50 is the halfway point. None of the hundred fields carries an annotation, so all of them
     * are mapped by Realm in the same way.
     */
    var fav50: String
    var fav51: String
    var fav52: String
    var fav53: String
    var fav54: String
    var fav55: String
    var fav56: String
    var fav57: String
    var fav58: String
    var fav59: String
    var fav60: String
    var fav61: String
    var fav62: String
    var fav63: String
    var fav64: String
    var fav65: String
    var fav66: String
    var fav67: String
    var fav68: String
    var fav69: String
    var fav70: String
    var fav71: String
    var fav72: String
    var fav73: String
    var fav74: String
    var fav75: String
    var fav76: String
    var fav77: String
    var fav78: String
    var fav79: String
    var fav80: String
    var fav81: String
    var fav82: String
    var fav83: String
    var fav84: String
    var fav85: String
    var fav86: String
    var fav87: String
    var fav88: String
    var fav89: String
    var fav90: String
    var fav91: String
    var fav92: String
    var fav93: String
    var fav94: String
    var fav95: String
    var fav96: String
    var fav97: String
    var fav98: String
    var fav99: String
    /**
     * fav100 is the last column, so capacity is fixed at one hundred. Adding a fav101 needs a new
     * declaration here, a matching assignment in init, and a Realm schema change for databases
     * already created with this model.
     */
    var fav100: String

    /**
     * This block is the only place these properties get a value. If any assignment is removed,
     * that property is left uninitialized and the class fails to compile.
     */
    init {
        // Assignments follow the same order as the declarations, one per field, so comparing the
        // two runs shows any slot that is missing.
        this.fav1 = ""
        this.fav2 = ""
        this.fav3 = ""
        this.fav4 = ""
        this.fav5 = ""
        this.fav6 = ""
        this.fav7 = ""
        this.fav8 = ""
        this.fav9 = ""
        this.fav10 = ""
        this.fav11 = ""
        this.fav12 = ""
        this.fav13 = ""
        this.fav14 = ""
        this.fav15 = ""
        this.fav16 = ""
        this.fav17 = ""
        this.fav18 = ""
        this.fav19 = ""
        this.fav20 = ""
        this.fav21 = ""
        this.fav22 = ""
        this.fav23 = ""
        this.fav24 = ""
        this.fav25 = ""
        this.fav26 = ""
        this.fav27 = ""
        this.fav28 = ""
        this.fav29 = ""
        this.fav30 = ""
        this.fav31 = ""
        this.fav32 = ""
        this.fav33 = ""
        this.fav34 = ""
        this.fav35 = ""
        this.fav36 = ""
        this.fav37 = ""
        this.fav38 = ""
        this.fav39 = ""
        this.fav40 = ""
        this.fav41 = ""
        this.fav42 = ""
        this.fav43 = ""
        this.fav44 = ""
        this.fav45 = ""
        this.fav46 = ""
        this.fav47 = ""
        this.fav48 = ""
        this.fav49 = ""
        this.fav50 = ""
        this.fav51 = ""
        this.fav52 = ""
        this.fav53 = ""
        this.fav54 = ""
        this.fav55 = ""
        this.fav56 = ""
        this.fav57 = ""
        this.fav58 = ""
        this.fav59 = ""
        this.fav60 = ""
        this.fav61 = ""
        this.fav62 = ""
        this.fav63 = ""
        this.fav64 = ""
        this.fav65 = ""
        this.fav66 = ""
        this.fav67 = ""
        this.fav68 = ""
        this.fav69 = ""
        this.fav70 = ""
        this.fav71 = ""
        this.fav72 = ""
        this.fav73 = ""
        this.fav74 = ""
        this.fav75 = ""
        this.fav76 = ""
        this.fav77 = ""
        this.fav78 = ""
        this.fav79 = ""
        this.fav80 = ""
        this.fav81 = ""
        this.fav82 = ""
        this.fav83 = ""
        this.fav84 = ""
        this.fav85 = ""
        this.fav86 = ""
        this.fav87 = ""
        this.fav88 = ""
        this.fav89 = ""
        this.fav90 = ""
        this.fav91 = ""
        this.fav92 = ""
        this.fav93 = ""
        this.fav94 = ""
        this.fav95 = ""
        this.fav96 = ""
        this.fav97 = ""
        this.fav98 = ""
        this.fav99 = ""
        // fav100 closes the run. After this line, every one of the hundred fields holds an empty
        // string rather than null.
        this.fav100 = ""
    }
}
