/*
 * Answers whether the device runs API level 31 or later, also counting a level-30 preview build
 * whose codename sorts at or after "S". Levels 31 and up return true at once and levels below 30
 * return false, so only level 30 reaches the codename checks. Loading the class also runs a static
 * block that, on level 30 and up, passes four levels to ApiLevelCheck.check.
 */
package app.core;

import android.os.Build;

import java.util.Locale;

public abstract class AndroidVersions {
    public static final boolean isAtLeastSdk31OrPreview() {
        int i = Build.VERSION.SDK_INT;
        if (i >= 31) {
            return true;
        }
        // Only API level 30 gets past this point; anything lower is false without reading
        // CODENAME.
        if (i < 30) {
            return false;
        }
        String str = Build.VERSION.CODENAME;
        Checks.checkNotNullExpressionValue(
                str,
                "CODENAME"
        );
        // A "REL" codename marks a final release, so a level-30 release build falls through to the
        // false at the bottom.
        if (!"REL".equals(
                str
        )) {
            // Locale.ROOT makes the uppercasing independent of the device language, so the
            // comparisons below behave the same on every device.
            Locale locale = Locale.ROOT;
            String upperCase = str.toUpperCase(
                    locale
            );
            Checks.checkNotNullExpressionValue(
                    upperCase,
                    "this as java.lang.String).toUpperCase(Locale.ROOT)"
            );
            Integer num = null;
            Integer valueOf = upperCase.equals(
                    "BAKLAVA"
            ) ? 0 : null;
            String upperCase2 = "S".toUpperCase(
                    locale
            );
            Checks.checkNotNullExpressionValue(
                    upperCase2,
                    "this as java.lang.String).toUpperCase(Locale.ROOT)"
            );
            if (upperCase2.equals(
                    "BAKLAVA"
            )) {
                num = 0;
            }
            // "S" never equals "BAKLAVA", so num stays null and this branch is always taken: a
            // "BAKLAVA" codename returns true, and any other codename goes on to the string
            // comparison.
            if (valueOf == null || num == null) {
                if (valueOf != null || num != null) {
                    return valueOf != null;
                }
                String upperCase3 = str.toUpperCase(
                        locale
                );
                Checks.checkNotNullExpressionValue(
                        upperCase3,
                        "this as java.lang.String).toUpperCase(Locale.ROOT)"
                );
                String upperCase4 = "S".toUpperCase(
                        locale
                );
                Checks.checkNotNullExpressionValue(
                        upperCase4,
                        "this as java.lang.String).toUpperCase(Locale.ROOT)"
                );
                // This compares the uppercased names as strings: "TIRAMISU".compareTo("S") is
                // positive, so the result is true, while "R" sorts before "S" and gives false.
                if (upperCase3.compareTo(
                        upperCase4
                ) >= 0) {
                    return true;
                }
                return false;
            } else if (valueOf.intValue() >= num.intValue()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    static {
        // Below level 30 nothing runs here; from 30 up the four checks run in the order 30, 31,
        // 33, 1000000.
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            ApiLevelCheck.check(
                    30
            );
        }
        if (i >= 30) {
            ApiLevelCheck.check(
                    31
            );
        }
        if (i >= 30) {
            ApiLevelCheck.check(
                    33
            );
        }
        if (i >= 30) {
            ApiLevelCheck.check(
                    1000000
            );
        }
    }
}
