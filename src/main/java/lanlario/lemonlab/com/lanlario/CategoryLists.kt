/*
 * Fixes the order of the English and Arabic category lists, each starting with its Users entry. A
 * category adapter pairs title i with entry i, so reordering here changes which category a row
 * opens.
 */
package lanlario.lemonlab.com.lanlario

val enCategories = listOf(Category.UsersEn,
    Category.SadEn, Category.FriendsEn, Category.WisdomEn, Category.MorningEn, Category.NightEn, Category.FunnyEn, Category.ProverbsEn, Category.OtherEn, Category.RomanceEn)

val arCategories = listOf(
    Category.UsersAr,
    Category.SadAr, Category.LoveAr, Category.FriendsAr, Category.DiverseAr, Category.WisdomAr, Category.MotherAr, Category.MorningAr, Category.ProverbsAr, Category.AfternoonAr, Category.PrayerAr, Category.ReligiousAr, Category.FunnyAr, Category.RamadanAr, Category.EidAr, Category.RomanceAr, Category.FridayAr)
