/*
 * Switches the app's display language and remembers the choice as an integer index stored under
 * the key "LANGUAGE" in the "SETTING" preference set through PreferenceDataCollector. loadlanguage
 * turns a list position from 0 to 28 into a language code and hands it to setLocale. setLocale
 * makes that code the JVM default Locale, pushes it into the context's resource configuration,
 * then maps the code back to the same index and writes it again. Because the index is written from
 * two tables, the switch and the if chain must give each code the same number. checklocal tells
 * whether a code is one that setLocale's chain recognises.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class Utility {

    public static final String SETTING = "setting";

    int asia;
    int europe;
    int africa;
    int america;
    int australia;
    int all;


    /**
     * Applies the language at a selector position. Each numbered case stores its own position and
     * then calls setLocale, whose reverse mapping writes the same number again. For example,
     * position 7 stores 7, passes "de", and setLocale stores 7 once more. Positions 14 and 24 skip
     * setLocale and apply a Locale constant directly. Any position outside 0 to 28 falls to
     * default, which stores nothing and changes neither the default locale nor the resources.
     */
    void loadlanguage(int position, Context context) {
        Configuration config = new Configuration();
        switch (position) {
            case 0: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 0, "SETTING");
                setLocale("en", context);
                break;
            }


            case 1: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 1, "SETTING");
                setLocale("sr", context);
                break;
            }

            case 2: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 2, "SETTING");
                setLocale("cr", context);
                break;
            }

            case 3: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 3, "SETTING");
                setLocale("es", context);
                break;
            }
            case 4: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 4, "SETTING");
                setLocale("pt", context);
                break;
            }


            case 5: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 5, "SETTING");
                setLocale("fr", context);
                break;
            }

            case 6: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 6, "SETTING");
                setLocale("ar", context);
                break;
            }
            case 7: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 7, "SETTING");
                setLocale("de", context);
                break;
            }
            case 8: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 8, "SETTING");
                setLocale("ru", context);
                break;
            }


            case 9: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 9, "SETTING");
                setLocale("tr", context);
                break;
            }
            case 10: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 10, "SETTING");
                setLocale("it", context);
                break;
            }


            case 11: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 11, "SETTING");
                setLocale("th", context);
                break;
            }
            case 12: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 12, "SETTING");
                setLocale("ma", context);
                break;

            }
            case 13: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 13, "SETTING");
                setLocale("in", context);
                break;
            }
            case 14: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 14, "SETTING");


                // Locale.SIMPLIFIED_CHINESE has both a language and a country set, while setLocale
                // builds a language-only Locale. This case therefore applies the configuration
                // inline, and index 14 is stored only once.
                Locale chinese = Locale.SIMPLIFIED_CHINESE;
                Locale.setDefault(chinese);
                Configuration consm = new Configuration();
                consm.locale = chinese;
                context.getResources().updateConfiguration(consm,
                        context.getResources().getDisplayMetrics());
                break;
            }
            case 15: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 15, "SETTING");
                setLocale("el", context);
                break;
            }
            case 16: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 16, "SETTING");
                setLocale("vi", context);
                break;
            }
            case 17: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 17, "SETTING");
                setLocale("ko", context);
                break;
            }
            case 18: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 18, "SETTING");
                setLocale("ja", context);
                break;
            }
            case 19: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 19, "SETTING");
                setLocale("nb", context);
                break;
            }
            case 20: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 20, "SETTING");
                setLocale("fi", context);
                break;
            }
            case 21: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 21, "SETTING");
                setLocale("da", context);
                break;
            }
            case 22: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 22, "SETTING");
                setLocale("nl", context);
                break;
            }
            case 23: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 23, "SETTING");
                setLocale("sv", context);
                break;
            }
            case 24: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 24, "SETTING");

                // Same inline path as case 14, here with Locale.TRADITIONAL_CHINESE and stored
                // index 24.
                Locale locale = Locale.TRADITIONAL_CHINESE;
                Locale.setDefault(locale);
                Configuration con = new Configuration();
                con.locale = locale;
                context.getResources().updateConfiguration(con, context.getResources()
                        .getDisplayMetrics());
                break;
            }
            case 25: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 25, "SETTING");
                setLocale("ro", context);
                break;
            }
            case 26: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 26, "SETTING");
                setLocale("ca", context);
                break;
            }
            case 27: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 27, "SETTING");
                setLocale("uk", context);
                break;
            }


            case 28: {
                PreferenceDataCollector.writeInteger(context, "LANGUAGE", 28, "SETTING");
                setLocale("pl", context);
                break;
            }
            default: {
                config.locale = Locale.ENGLISH;
                break;
            }


        }

    }


    /**
     * Applies a language code by building a Locale from it with no country part, then updating the
     * resources of the given context so later string and resource lookups resolve against that
     * language. The code is used exactly as passed, so it must match the strings the chain below
     * tests. A null lang throws NullPointerException in the Locale constructor before anything is
     * stored.
     */
    public void setLocale(String lang, Context context) {


        Locale localeNew = new Locale(lang);

        // Locale.setDefault changes the default for the whole process, so Locale-aware formatting
        // anywhere in the app follows it, not just lookups through this context.
        Locale.setDefault(localeNew);

        Configuration config = new Configuration();

        config.locale = localeNew;

        // updateConfiguration changes the resources in place; views already built keep the text
        // they were given until they are created or set again.
        context.getResources().updateConfiguration(config,
                context.getResources().getDisplayMetrics());

        // Maps the code back to the index loadlanguage uses, so a caller that starts from a code
        // rather than a position still stores a matching index. The branches run in alphabetical
        // order of code. An unrecognised code stores 0, the index of "en", while the locale
        // applied above is still the one built from that code.
        if (lang.equals("ar")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 6, "SETTING");
        } else if (lang.equals("ca")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 26, "SETTING");
        } else if (lang.equals("cr")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 2, "SETTING");
        } else if (lang.equals("da")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 21, "SETTING");
        } else if (lang.equals("de")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 7, "SETTING");
        } else if (lang.equals("el")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 15, "SETTING");
        } else if (lang.equals("en")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 0, "SETTING");
        } else if (lang.equals("es")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 3, "SETTING");
        } else if (lang.equals("fi")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 20, "SETTING");
        } else if (lang.equals("fr")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 5, "SETTING");
        } else if (lang.equals("in")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 13, "SETTING");
        } else if (lang.equals("it")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 10, "SETTING");
        } else if (lang.equals("ja")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 18, "SETTING");
        } else if (lang.equals("ko")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 17, "SETTING");
        } else if (lang.equals("ma")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 12, "SETTING");
        } else if (lang.equals("nb")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 19, "SETTING");
        } else if (lang.equals("nl")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 22, "SETTING");
        } else if (lang.equals("pl")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 28, "SETTING");
        } else if (lang.equals("pt")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 4, "SETTING");
        } else if (lang.equals("ro")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 25, "SETTING");
        } else if (lang.equals("ru")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 8, "SETTING");
        } else if (lang.equals("sr")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 1, "SETTING");
        } else if (lang.equals("sv")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 23, "SETTING");
        } else if (lang.equals("th")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 11, "SETTING");
        } else if (lang.equals("tr")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 9, "SETTING");
        } else if (lang.equals("uk")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 27, "SETTING");
        } else if (lang.equals("vi")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 16, "SETTING");
        } else if (lang.equals("zh-rCN")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 14, "SETTING");
        } else if (lang.equals("zh-rTW")) {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 24, "SETTING");
        } else {
            PreferenceDataCollector.writeInteger(context, "LANGUAGE", 0, "SETTING");
        }


    }


    /**
     * Reports whether mLanguage exactly equals one of the 29 codes below, which are the same codes
     * setLocale's chain recognises. The comparison is String.equals, so it is case-sensitive: "de"
     * gives true, while "DE" or "de-DE" gives false. A null mLanguage throws NullPointerException
     * at the first equals call.
     */
    public boolean checklocal(String mLanguage) {
        boolean isLanguageSupported = false;
        String languageArray[] = {"ar",
                "ca",
                "cr",
                "da",
                "de",
                "el",
                "en",
                "es",
                "fi",
                "fr",
                "in",
                "it",
                "ja",
                "ko",
                "ma",
                "nb",
                "nl",
                "pl",
                "pt",
                "ro",
                "ru",
                "sr",
                "sv",
                "th",
                "tr",
                "uk",
                "vi",
                "zh-rCN",
                "zh-rTW"};

        // Tests entries 0 through 28 one by one. An entry added to the array is not checked unless
        // a matching equals term is added here too.
        if (mLanguage.equals(languageArray[0]) || mLanguage.equals(languageArray[1])
                || mLanguage.equals(languageArray[2])
                || mLanguage.equals(languageArray[3])
                || mLanguage.equals(languageArray[4])
                || mLanguage.equals(languageArray[5])
                || mLanguage.equals(languageArray[6])
                || mLanguage.equals(languageArray[7])
                || mLanguage.equals(languageArray[8])
                || mLanguage.equals(languageArray[9])
                || mLanguage.equals(languageArray[10])
                || mLanguage.equals(languageArray[11])
                || mLanguage.equals(languageArray[12])
                || mLanguage.equals(languageArray[13])
                || mLanguage.equals(languageArray[14])
                || mLanguage.equals(languageArray[15])
                || mLanguage.equals(languageArray[16])
                || mLanguage.equals(languageArray[17])
                || mLanguage.equals(languageArray[18])
                || mLanguage.equals(languageArray[19])
                || mLanguage.equals(languageArray[20])
                || mLanguage.equals(languageArray[21])
                || mLanguage.equals(languageArray[22])
                || mLanguage.equals(languageArray[23])
                || mLanguage.equals(languageArray[24])
                || mLanguage.equals(languageArray[25])
                || mLanguage.equals(languageArray[26])
                || mLanguage.equals(languageArray[27])
                || mLanguage.equals(languageArray[28])) {

            isLanguageSupported = true;
        }
        return isLanguageSupported;
    }

}
