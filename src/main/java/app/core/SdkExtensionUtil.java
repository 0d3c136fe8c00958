/*
 * Reads the SdkExtensions version for the Android R (API 30) extension.
 */
package app.core;

import android.os.Build.VERSION_CODES;
import android.os.ext.SdkExtensions;

public abstract class SdkExtensionUtil {
  public static int getSdkExtensionVersion() {
    return SdkExtensions.getExtensionVersion(VERSION_CODES.R);
  }
}
