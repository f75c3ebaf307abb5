/*
 * Converts data and key to bytes with Codec and decodes them through one shared Decoder instance.
 */
package app.model;

import codec.Codec;
import decoding.Decoder;

public abstract class StringDecoder {
   private static final Decoder decoder = new Decoder();

   public static String decode(String data, String key) {
      return decoder.decode(Codec.toBytes(data, 0), Codec.toBytes(key, 0));
   }
}
