// Stands in for media3's WebvttCueParser in this package: calls its package-private cue parsers.
package app.subtitle.mp4;

import androidx.media3.common.text.Cue;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Calls media3's WebvttCueParser, two of its methods by reflection with access forced; a
 * reflection failure becomes IllegalStateException.
 */
final class WebvttCueParser {
  private static final Class<?> PARSER = androidx.media3.extractor.text.webvtt.WebvttCueParser.class;

  static Cue.Builder parseCueSettingsList(String settings) {
    return (Cue.Builder) call("parseCueSettingsList", new Class<?>[] {String.class}, settings);
  }

  static CharSequence parseCueText(String id, String markup, List<?> styles) {
    return (CharSequence) call("parseCueText", new Class<?>[] {String.class, String.class, List.class}, id, markup, styles);
  }

  static Cue newCueForText(CharSequence text) {
    return androidx.media3.extractor.text.webvtt.WebvttCueParser.newCueForText(text);
  }

  private static Object call(String name, Class<?>[] types, Object... args) {
    try {
      Method method = PARSER.getDeclaredMethod(name, types);
      method.setAccessible(true);
      return method.invoke(null, args);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
