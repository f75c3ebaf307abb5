/*
 * Pulls the funcName query parameter out of a scheme URI string, returning an empty string when it
 * is absent or the string is not a valid URI.
 */
package app.jsbridge;

import java.net.URI;

import app.log.Logger;
import app.log.ValueUtils;

public abstract class UrlUtil {
  public static String getFuncName(String scheme) {
    try {
      URI uri = new URI(scheme);
      // URI.getQuery returns the query already percent-decoded, so an encoded & or = inside a
      // value also splits below.
      String queryString = uri.getQuery();
      if(ValueUtils.isNotNull(queryString)) {
        String[] pairs = queryString.split("&");
        int length = pairs.length;
        for(int i = 0; i < length; ++i) {
          String pair = pairs[i];
          // A pair must split into exactly two parts. funcName= gives one part because split drops
          // the trailing empty string, and funcName=a=b gives three, so both are skipped; the
          // first matching pair wins.
          String[] paramArr = pair.split("=");
          if(paramArr.length == 2 && paramArr[0].equals("funcName")) {
            return paramArr[1];
          }
        }
      }
    } catch (Exception e) {
      Logger.error("UrlUtil", "analysisUrl err", e);
    }
    return "";
  }
}
