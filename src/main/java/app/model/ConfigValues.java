/*
 * Exposes static configuration accessors that return decoded strings. isChanged compares a decoded
 * constant with getRegion ignoring case, and isDebug always returns false.
 */
package app.model;

public abstract class ConfigValues {
   public static String value = "";

   public static String getAppId() {
      return StringDecoder.decode("", "");
   }

   public static String getChannel() {
      return StringDecoder.decode("", "");
   }

   public static String getRegion() {
      return StringDecoder.decode("", "");
   }

   public static boolean isChanged() {
      return !StringDecoder.decode("", "").equalsIgnoreCase(getRegion());
   }

   public static boolean isDebug() {
      return false;
   }
}
