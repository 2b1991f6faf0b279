/*
 * Lists the quote categories for the Arabic and English screens, each tied to the string-array
 * resource that holds its texts.
 */
package lanlario.lemonlab.com.lanlario

enum class Category(val arrayID: Int){
    SadAr(R.array.sadnessAr),
    LoveAr(R.array.loveAr),
    FriendsAr(R.array.friendsAr),
    DiverseAr(R.array.diverseAr),
    WisdomAr(R.array.wisdomAr),
    MotherAr(R.array.aboutMotherAr),
    MorningAr(R.array.morningTextsAr),
    ProverbsAr(R.array.traditionalProverbs),
    AfternoonAr(R.array.afternoonTextsAr),
    PrayerAr(R.array.PrayerAr),
    ReligiousAr(R.array.religiousAr),
    FunnyAr(R.array.funnyAr),
    RamadanAr(R.array.ramadanAr),
    EidAr(R.array.eidAr),
    RomanceAr(R.array.RomanceAr),
    FridayAr(R.array.fridayAr),
    /**
     * UsersAr and UsersEn hold 0 rather than an array resource, and Android treats 0 as no
     * resource, so these two have no bundled texts behind their arrayID.
     */
    UsersAr(0),

    SadEn(R.array.SadnessEn),
    FriendsEn(R.array.FriendsEn),
    WisdomEn(R.array.WisdomEn),
    MorningEn(R.array.MorningTextsEn),
    NightEn(R.array.NightTextsEn),
    ProverbsEn(R.array.ProverbsEn),
    FunnyEn(R.array.FunnyTextsEn),
    OtherEn(R.array.OtherEn),
    RomanceEn(R.array.RomanceEn),
    UsersEn(0)

}
