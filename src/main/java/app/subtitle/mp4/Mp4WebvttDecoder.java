/*
 * Parses one MP4 WebVTT sample into cues. The top-level boxes are read as an 8-byte size and type
 * header, and each cue box goes to parseCueBox. parseCueBox reads the child boxes to build a Cue
 * from its settings and payload text. All cues from a sample are passed together to the output in
 * one CuesWithTiming. The shared buffer is reset on every parse, so parse calls must not overlap.
 */
package app.subtitle.mp4;

import androidx.media3.common.Format;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Mp4WebvttDecoder implements SubtitleParser {

  private final ParsableByteArray buffer = new ParsableByteArray();

  @Override
  public int getCueReplacementBehavior() {
    // Each emitted cue list replaces the previous one, rather than being merged with it.
    return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE;
  }

  @Override
  public void parse(
          byte[] data,
          int offset,
          int length,
          SubtitleParser.OutputOptions outputOptions,
          Consumer<CuesWithTiming> output) {
    // The limit becomes offset plus length and the reading starts at offset, so bytesLeft equals
    // length.
    buffer.reset(data, offset + length);
    buffer.setPosition(offset);
    List<Cue> cues = new ArrayList<>();
    while (buffer.bytesLeft() > 0) {
      Assertions.checkArgument(
              buffer.bytesLeft() >= 8, "Incomplete Mp4Webvtt Top Level box header found.");
      // A box size counts its own 8-byte header, so the body is boxSize minus 8; for example, a
      // 30-byte box has 22 body bytes.
      int boxSize = buffer.readInt();
      int boxType = buffer.readInt();
      // 'vttc' cue box
      if (boxType == 1987343459) {
        cues.add(parseCueBox(buffer, boxSize - 8));
      } else {
        // Every other top-level box is skipped.
        buffer.skipBytes(boxSize - 8);
      }
    }
    // Both the start time and the duration use media3's C.TIME_UNSET value, so no timing is
    // attached to the cues.
    output.accept(new CuesWithTiming(cues, -9223372036854775807L, -9223372036854775807L));
  }

  /**
   * Reads the child boxes until the byte budget reaches zero. For example, with 22 bytes a 22-byte
   * payload child uses 8 header bytes and 14 payload bytes, which leaves 0.
   */
  private static Cue parseCueBox(ParsableByteArray sampleData, int remainingCueBoxBytes) {
    Cue.Builder builder = null;
    CharSequence text = null;
    while (remainingCueBoxBytes > 0) {
      Assertions.checkArgument(
              remainingCueBoxBytes >= 8, /* errorMessage= */ "Incomplete vtt cue box header found.");
      int boxSize = sampleData.readInt();
      int boxType = sampleData.readInt();
      int payloadLength = boxSize - 8;
      remainingCueBoxBytes -= 8;
      // Decodes the payload as UTF-8 at the current position without moving it, so skipBytes below
      // does the advancing.
      String boxPayload =
              Util.fromUtf8Bytes(
                      sampleData.getData(), sampleData.getPosition(), payloadLength);
      sampleData.skipBytes(payloadLength);
      remainingCueBoxBytes -= payloadLength;
      // 'sttg' settings box, 'payl' payload box
      if (boxType == 1937011815) {
        // If a box type repeats, the last one read wins, because builder and text are simply
        // overwritten.
        builder = WebvttCueParser.parseCueSettingsList(boxPayload);
      } else if (boxType == 1885436268) {
        text = WebvttCueParser.parseCueText(null, boxPayload.trim(), Collections.EMPTY_LIST);
      }
    }

    // A cue box with no payload child still produces a cue, with empty text.
    if (text == null) {
      text = "";
    }
    // Without a settings box, newCueForText builds the cue with default settings.
    return builder != null
            ? builder.setText(text).build()
            : WebvttCueParser.newCueForText(text);
  }
}
