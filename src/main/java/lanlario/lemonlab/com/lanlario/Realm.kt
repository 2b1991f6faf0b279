/*
 * Helper functions for a Favorites object that holds 100 string slots, fav1 to fav100, plus a
 * network check. An empty string marks a free slot: saveThis fills the lowest-numbered empty slot,
 * deleteThis blanks the lowest-numbered slot equal to a value, deleteAll blanks every slot, and
 * toList reads all 100 slots in slot order. The slot functions change the receiver in place and
 * return nothing, so saving the object is left to the caller. isConnectedToInternet stands apart
 * and only asks the system ConnectivityManager whether an active network exists.
 */
package lanlario.lemonlab.com.lanlario

import android.content.Context
import android.net.ConnectivityManager

// function to empty all favorite slots

fun Favorites.deleteAll() {
    // Each slot is set to "" rather than null, which keeps the fields non-null; saveThis relies on
    // this when it calls isEmpty on every slot, so after this call the next saveThis lands in
    // fav1. All 100 slots are written here by hand, so adding a slot to Favorites means adding a
    // line here as well as in the other three slot functions.
    fav1 = ""
    fav2 = ""
    fav3 = ""
    fav4 = ""
    fav5 = ""
    fav6 = ""
    fav7 = ""
    fav8 = ""
    fav9 = ""
    fav10 = ""
    fav11 = ""
    fav12 = ""
    fav13 = ""
    fav14 = ""
    fav15 = ""
    fav16 = ""
    fav17 = ""
    fav18 = ""
    fav19 = ""
    fav20 = ""
    fav21 = ""
    fav22 = ""
    fav23 = ""
    fav24 = ""
    fav25 = ""
    fav26 = ""
    fav27 = ""
    fav28 = ""
    fav29 = ""
    fav30 = ""
    fav31 = ""
    fav32 = ""
    fav33 = ""
    fav34 = ""
    fav35 = ""
    fav36 = ""
    fav37 = ""
    fav38 = ""
    fav39 = ""
    fav40 = ""
    fav41 = ""
    fav42 = ""
    fav43 = ""
    fav44 = ""
    fav45 = ""
    fav46 = ""
    fav47 = ""
    fav48 = ""
    fav49 = ""
    fav50 = ""
    fav51 = ""
    fav52 = ""
    fav53 = ""
    fav54 = ""
    fav55 = ""
    fav56 = ""
    fav57 = ""
    fav58 = ""
    fav59 = ""
    fav60 = ""
    fav61 = ""
    fav62 = ""
    fav63 = ""
    fav64 = ""
    fav65 = ""
    fav66 = ""
    fav67 = ""
    fav68 = ""
    fav69 = ""
    fav70 = ""
    fav71 = ""
    fav72 = ""
    fav73 = ""
    fav74 = ""
    fav75 = ""
    fav76 = ""
    fav77 = ""
    fav78 = ""
    fav79 = ""
    fav80 = ""
    fav81 = ""
    fav82 = ""
    fav83 = ""
    fav84 = ""
    fav85 = ""
    fav86 = ""
    fav87 = ""
    fav88 = ""
    fav89 = ""
    fav90 = ""
    fav91 = ""
    fav92 = ""
    fav93 = ""
    fav94 = ""
    fav95 = ""
    fav96 = ""
    fav97 = ""
    fav98 = ""
    fav99 = ""
    fav100 = ""
}

// clears only the first slot holding the given value
fun Favorites.deleteThis(string: String) {
    // The when compares the argument with each slot using equals, top to bottom, and runs only the
    // first branch that matches. saveThis does not check for duplicates, so a value may sit in
    // several slots: with fav1 = "a", fav2 = "", fav3 = "a", calling deleteThis("a") clears fav1
    // and leaves fav3. A value found in no slot changes nothing. Passing "" only rewrites the
    // first empty slot with "", which also changes nothing.
    when (string) {
        fav1 -> fav1 = ""
        fav2 -> fav2 = ""
        fav3 -> fav3 = ""
        fav4 -> fav4 = ""
        fav5 -> fav5 = ""
        fav6 -> fav6 = ""
        fav7 -> fav7 = ""
        fav8 -> fav8 = ""
        fav9 -> fav9 = ""
        fav10 -> fav10 = ""
        fav11 -> fav11 = ""
        fav12 -> fav12 = ""
        fav13 -> fav13 = ""
        fav14 -> fav14 = ""
        fav15 -> fav15 = ""
        fav16 -> fav16 = ""
        fav17 -> fav17 = ""
        fav18 -> fav18 = ""
        fav19 -> fav19 = ""
        fav20 -> fav20 = ""
        fav21 -> fav21 = ""
        fav22 -> fav22 = ""
        fav23 -> fav23 = ""
        fav24 -> fav24 = ""
        fav25 -> fav25 = ""
        fav26 -> fav26 = ""
        fav27 -> fav27 = ""
        fav28 -> fav28 = ""
        fav29 -> fav29 = ""
        fav30 -> fav30 = ""
        fav31 -> fav31 = ""
        fav32 -> fav32 = ""
        fav33 -> fav33 = ""
        fav34 -> fav34 = ""
        fav35 -> fav35 = ""
        fav36 -> fav36 = ""
        fav37 -> fav37 = ""
        fav38 -> fav38 = ""
        fav39 -> fav39 = ""
        fav40 -> fav40 = ""
        fav41 -> fav41 = ""
        fav42 -> fav42 = ""
        fav43 -> fav43 = ""
        fav44 -> fav44 = ""
        fav45 -> fav45 = ""
        fav46 -> fav46 = ""
        fav47 -> fav47 = ""
        fav48 -> fav48 = ""
        fav49 -> fav49 = ""
        fav50 -> fav50 = ""
        fav51 -> fav51 = ""
        fav52 -> fav52 = ""
        fav53 -> fav53 = ""
        fav54 -> fav54 = ""
        fav55 -> fav55 = ""
        fav56 -> fav56 = ""
        fav57 -> fav57 = ""
        fav58 -> fav58 = ""
        fav59 -> fav59 = ""
        fav60 -> fav60 = ""
        fav61 -> fav61 = ""
        fav62 -> fav62 = ""
        fav63 -> fav63 = ""
        fav64 -> fav64 = ""
        fav65 -> fav65 = ""
        fav66 -> fav66 = ""
        fav67 -> fav67 = ""
        fav68 -> fav68 = ""
        fav69 -> fav69 = ""
        fav70 -> fav70 = ""
        fav71 -> fav71 = ""
        fav72 -> fav72 = ""
        fav73 -> fav73 = ""
        fav74 -> fav74 = ""
        fav75 -> fav75 = ""
        fav76 -> fav76 = ""
        fav77 -> fav77 = ""
        fav78 -> fav78 = ""
        fav79 -> fav79 = ""
        fav80 -> fav80 = ""
        fav81 -> fav81 = ""
        fav82 -> fav82 = ""
        fav83 -> fav83 = ""
        fav84 -> fav84 = ""
        fav85 -> fav85 = ""
        fav86 -> fav86 = ""
        fav87 -> fav87 = ""
        fav88 -> fav88 = ""
        fav89 -> fav89 = ""
        fav90 -> fav90 = ""
        fav91 -> fav91 = ""
        fav92 -> fav92 = ""
        fav93 -> fav93 = ""
        fav94 -> fav94 = ""
        fav95 -> fav95 = ""
        fav96 -> fav96 = ""
        fav97 -> fav97 = ""
        fav98 -> fav98 = ""
        fav99 -> fav99 = ""
        fav100 -> fav100 = ""
    }
}


//Function to check Internet Connection
fun isConnectedToInternet(context: Context): Boolean {
    // getSystemService is given the connectivity service key, so its result is cast to
    // ConnectivityManager here.
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // activeNetworkInfo describes the current default network and is null when there is none;
    // reading it needs the ACCESS_NETWORK_STATE permission.
    val networkInfo = connectivityManager.activeNetworkInfo
    // The null check comes first so that isConnectedOrConnecting is read only on a real network.
    // That flag is also true while a connection is still being set up, so a true result does not
    // promise that data can flow yet.
    return networkInfo != null && networkInfo.isConnectedOrConnecting
}

// stores the value in the first empty slot; does nothing when all slots are taken
fun Favorites.saveThis(string:String ) {

    // Slots are tested from fav1 upward, so a slot freed by deleteThis is reused before any later
    // one. For example, with fav1 = "x", fav2 = "", fav3 = "y", calling saveThis("z") writes fav2
    // and gives x, z, y, so slot order is not the order in which values were saved. The value is
    // not compared with the existing slots, so saving the same string twice takes two slots.
    // Saving "" fills nothing.
    when {
        fav1.isEmpty() -> fav1 = string
        fav2.isEmpty() -> fav2 = string
        fav3.isEmpty() -> fav3 = string
        fav4.isEmpty() -> fav4 = string
        fav5.isEmpty() -> fav5 = string
        fav6.isEmpty() -> fav6 = string
        fav7.isEmpty() -> fav7 = string
        fav8.isEmpty() -> fav8 = string
        fav9.isEmpty() -> fav9 = string
        fav10.isEmpty() -> fav10 = string
        fav11.isEmpty() -> fav11 = string
        fav12.isEmpty() -> fav12 = string
        fav13.isEmpty() -> fav13 = string
        fav14.isEmpty() -> fav14 = string
        fav15.isEmpty() -> fav15 = string
        fav16.isEmpty() -> fav16 = string
        fav17.isEmpty() -> fav17 = string
        fav18.isEmpty() -> fav18 = string
        fav19.isEmpty() -> fav19 = string
        fav20.isEmpty() -> fav20 = string
        fav21.isEmpty() -> fav21 = string
        fav22.isEmpty() -> fav22 = string
        fav23.isEmpty() -> fav23 = string
        fav24.isEmpty() -> fav24 = string
        fav25.isEmpty() -> fav25 = string
        fav26.isEmpty() -> fav26 = string
        fav27.isEmpty() -> fav27 = string
        fav28.isEmpty() -> fav28 = string
        fav29.isEmpty() -> fav29 = string
        fav30.isEmpty() -> fav30 = string
        fav31.isEmpty() -> fav31 = string
        fav32.isEmpty() -> fav32 = string
        fav33.isEmpty() -> fav33 = string
        fav34.isEmpty() -> fav34 = string
        fav35.isEmpty() -> fav35 = string
        fav36.isEmpty() -> fav36 = string
        fav37.isEmpty() -> fav37 = string
        fav38.isEmpty() -> fav38 = string
        fav39.isEmpty() -> fav39 = string
        fav40.isEmpty() -> fav40 = string
        fav41.isEmpty() -> fav41 = string
        fav42.isEmpty() -> fav42 = string
        fav43.isEmpty() -> fav43 = string
        fav44.isEmpty() -> fav44 = string
        fav45.isEmpty() -> fav45 = string
        fav46.isEmpty() -> fav46 = string
        fav47.isEmpty() -> fav47 = string
        fav48.isEmpty() -> fav48 = string
        fav49.isEmpty() -> fav49 = string
        fav50.isEmpty() -> fav50 = string
        fav51.isEmpty() -> fav51 = string
        fav52.isEmpty() -> fav52 = string
        fav53.isEmpty() -> fav53 = string
        fav54.isEmpty() -> fav54 = string
        fav55.isEmpty() -> fav55 = string
        fav56.isEmpty() -> fav56 = string
        fav57.isEmpty() -> fav57 = string
        fav58.isEmpty() -> fav58 = string
        fav59.isEmpty() -> fav59 = string
        fav60.isEmpty() -> fav60 = string
        fav61.isEmpty() -> fav61 = string
        fav62.isEmpty() -> fav62 = string
        fav63.isEmpty() -> fav63 = string
        fav64.isEmpty() -> fav64 = string
        fav65.isEmpty() -> fav65 = string
        fav66.isEmpty() -> fav66 = string
        fav67.isEmpty() -> fav67 = string
        fav68.isEmpty() -> fav68 = string
        fav69.isEmpty() -> fav69 = string
        fav70.isEmpty() -> fav70 = string
        fav71.isEmpty() -> fav71 = string
        fav72.isEmpty() -> fav72 = string
        fav73.isEmpty() -> fav73 = string
        fav74.isEmpty() -> fav74 = string
        fav75.isEmpty() -> fav75 = string
        fav76.isEmpty() -> fav76 = string
        fav77.isEmpty() -> fav77 = string
        fav78.isEmpty() -> fav78 = string
        fav79.isEmpty() -> fav79 = string
        fav80.isEmpty() -> fav80 = string
        fav81.isEmpty() -> fav81 = string
        fav82.isEmpty() -> fav82 = string
        fav83.isEmpty() -> fav83 = string
        fav84.isEmpty() -> fav84 = string
        fav85.isEmpty() -> fav85 = string
        fav86.isEmpty() -> fav86 = string
        fav87.isEmpty() -> fav87 = string
        fav88.isEmpty() -> fav88 = string
        fav89.isEmpty() -> fav89 = string
        fav90.isEmpty() -> fav90 = string
        fav91.isEmpty() -> fav91 = string
        fav92.isEmpty() -> fav92 = string
        fav93.isEmpty() -> fav93 = string
        fav94.isEmpty() -> fav94 = string
        fav95.isEmpty() -> fav95 = string
        fav96.isEmpty() -> fav96 = string
        fav97.isEmpty() -> fav97 = string
        fav98.isEmpty() -> fav98 = string
        fav99.isEmpty() -> fav99 = string
        fav100.isEmpty() -> fav100 = string
    }


}

/**
 * Copies the slots into a list in slot order, so index i holds fav(i+1) and fav1 comes first. The
 * list always has exactly 100 entries, with empty slots included as "", so callers that want only
 * saved values must drop the empty strings themselves.
 */
fun Favorites.toList(): MutableList<String> {
    // A fresh ArrayList is built on each call, so each call returns a separate snapshot taken at
    // that moment. Later saveThis or deleteThis calls do not show up in a list that was already
    // returned.
    val list = ArrayList<String>()
    list.add(this.fav1)
    list.add(this.fav2)
    list.add(this.fav3)
    list.add(this.fav4)
    list.add(this.fav5)
    list.add(this.fav6)
    list.add(this.fav7)
    list.add(this.fav8)
    list.add(this.fav9)
    list.add(this.fav10)
    list.add(this.fav11)
    list.add(this.fav12)
    list.add(this.fav13)
    list.add(this.fav14)
    list.add(this.fav15)
    list.add(this.fav16)
    list.add(this.fav17)
    list.add(this.fav18)
    list.add(this.fav19)
    list.add(this.fav20)
    list.add(this.fav21)
    list.add(this.fav22)
    list.add(this.fav23)
    list.add(this.fav24)
    list.add(this.fav25)
    list.add(this.fav26)
    list.add(this.fav27)
    list.add(this.fav28)
    list.add(this.fav29)
    list.add(this.fav30)
    list.add(this.fav31)
    list.add(this.fav32)
    list.add(this.fav33)
    list.add(this.fav34)
    list.add(this.fav35)
    list.add(this.fav36)
    list.add(this.fav37)
    list.add(this.fav38)
    list.add(this.fav39)
    list.add(this.fav40)
    list.add(this.fav41)
    list.add(this.fav42)
    list.add(this.fav43)
    list.add(this.fav44)
    list.add(this.fav45)
    list.add(this.fav46)
    list.add(this.fav47)
    list.add(this.fav48)
    list.add(this.fav49)
    list.add(this.fav50)
    list.add(this.fav51)
    list.add(this.fav52)
    list.add(this.fav53)
    list.add(this.fav54)
    list.add(this.fav55)
    list.add(this.fav56)
    list.add(this.fav57)
    list.add(this.fav58)
    list.add(this.fav59)
    list.add(this.fav60)
    list.add(this.fav61)
    list.add(this.fav62)
    list.add(this.fav63)
    list.add(this.fav64)
    list.add(this.fav65)
    list.add(this.fav66)
    list.add(this.fav67)
    list.add(this.fav68)
    list.add(this.fav69)
    list.add(this.fav70)
    list.add(this.fav71)
    list.add(this.fav72)
    list.add(this.fav73)
    list.add(this.fav74)
    list.add(this.fav75)
    list.add(this.fav76)
    list.add(this.fav77)
    list.add(this.fav78)
    list.add(this.fav79)
    list.add(this.fav80)
    list.add(this.fav81)
    list.add(this.fav82)
    list.add(this.fav83)
    list.add(this.fav84)
    list.add(this.fav85)
    list.add(this.fav86)
    list.add(this.fav87)
    list.add(this.fav88)
    list.add(this.fav89)
    list.add(this.fav90)
    list.add(this.fav91)
    list.add(this.fav92)
    list.add(this.fav93)
    list.add(this.fav94)
    list.add(this.fav95)
    list.add(this.fav96)
    list.add(this.fav97)
    list.add(this.fav98)
    list.add(this.fav99)
    list.add(this.fav100)
    // The result is returned as a MutableList, so callers may add, remove, replace or sort
    // entries. None of these changes reach the Favorites slots, because the list holds its own
    // references to the strings.
    return list
}
