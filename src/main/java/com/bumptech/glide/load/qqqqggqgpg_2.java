/*
 * Asks a list of image header parsers, in order, for an image's type or EXIF orientation, read
 * from a file descriptor, a stream or a buffer, and returns the first definite answer. Each public
 * method wraps its source in a callback, and the two private loops stop at the first parser that
 * gives something other than UNKNOWN or -1. The stream and descriptor variants restore the read
 * position after every parser, so each parser sees the data from the same point. A null stream or
 * buffer returns UNKNOWN or -1 without consulting any parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public abstract class qqqqggqgpg_2 {

    /**
     * Callback that gives one parser's orientation for the current source; -1 means that parser
     * could not tell.
     */
    private interface ppqpggppqpg_2 {
        int qqqqggqgpg(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Callback that gives one parser's image type for the current source; UNKNOWN lets the loop
     * move on to the next parser.
     */
    private interface gpppqggpqqqggqppq_2 {
        ImageHeaderParser.ImageType qqqqggqgpg(ImageHeaderParser imageHeaderParser)
                throws IOException;
    }

    /**
     * Each parser gets its own buffered stream over the descriptor. Afterwards, even on failure,
     * that stream is closed and rewinder.rewindAndGet() is called again before the next parser opens
     * a stream.
     */
    public static ImageHeaderParser.ImageType pgppggggpgqq(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool) throws IOException {
        return gpppqggpqqqggqppq(parsers, new gpppqggpqqqggqppq_2() {
            @Override
            public ImageHeaderParser.ImageType qqqqggqgpg(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedStream = null;
                try {
                    bufferedStream =
                            new RecyclableBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                    return parser.getType(bufferedStream);
                } finally {
                    if (bufferedStream != null) {
                        try {
                            bufferedStream.close();
                        } catch (IOException e) {
                            // Ignored.

                        }
                    }
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * If the stream cannot mark, it is wrapped in a pooled buffered stream so that reset works.
     * Each parser then reads from the mark, and the finally block returns the stream to the mark
     * even if the parser throws.
     */
    public static ImageHeaderParser.ImageType pgpqgpqpqqg(
            List<ImageHeaderParser> parsers,
            InputStream is,
            final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Up to 5 MB may be read before each parser resets the stream
        is.mark(5242880);
        // The stream is copied into a final local because the anonymous callback can only capture
        // effectively final variables, and is may have been reassigned above.
        final InputStream forTypeInternal = is;
        return gpppqggpqqqggqppq(
                parsers,
                new gpppqggpqqqggqppq_2() {
                    @Override
                    public ImageHeaderParser.ImageType qqqqggqgpg(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(forTypeInternal);
                        } finally {
                            forTypeInternal.reset();
                        }
                    }
                });
    }

    /**
     * The buffer is handed to each parser as it is; nothing here restores its position between
     * parsers.
     */
    public static ImageHeaderParser.ImageType ppqpggppqpg(
            List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return gpppqggpqqqggqppq(
                parsers,
                new gpppqggpqqqggqppq_2() {
                    @Override
                    public ImageHeaderParser.ImageType qqqqggqgpg(ImageHeaderParser parser) throws IOException {
                        return parser.getType(buffer);
                    }
                });
    }

    /**
     * Returns the first answer that is not UNKNOWN. For example, if parser A gives UNKNOWN and
     * parser B gives JPEG, the result is JPEG and any later parser is never called. An empty list,
     * or all UNKNOWN answers, gives UNKNOWN. An exception from a parser ends the search and
     * propagates to the caller.
     */
    private static ImageHeaderParser.ImageType gpppqggpqqqggqppq(
            List<ImageHeaderParser> parsers, gpppqggpqqqggqppq_2 callback) throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = callback.qqqqggqgpg(parser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Orientation counterpart of pgppggggpgqq: each parser gets a fresh stream over the rewound
     * descriptor, and the stream is closed and the descriptor rewound afterwards. The array pool
     * is also passed on to getOrientation.
     */
    public static int qqqqggqgpg(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
            final ArrayPool byteArrayPool) throws IOException {
        return qggpqqgpqpggpgqgp(parsers, new ppqpggppqpg_2() {
            @Override
            public int qqqqggqgpg(ImageHeaderParser parser) throws IOException {
                RecyclableBufferedInputStream bufferedStream = null;
                try {
                    bufferedStream =
                            new RecyclableBufferedInputStream(
                                    new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                    return parser.getOrientation(bufferedStream, byteArrayPool);
                } finally {
                    if (bufferedStream != null) {
                        try {
                            bufferedStream.close();
                        } catch (IOException e) {
                            // Ignored.

                        }
                    }
                    // Rewinds again so that the next parser, or any later reader of the
                    // descriptor, starts from the rewound position even after a failure.
                    rewinder.rewindAndGet();
                }
            }
        });
    }

    /**
     * Orientation counterpart of pgpqgpqpqqg: a null stream gives -1, and the stream is reset to
     * the mark after every parser.
     */
    public static int ppqggppqqg(
            List<ImageHeaderParser> parsers,
            InputStream is,
            final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Up to 5 MB may be read before each parser resets the stream
        is.mark(5242880);
        final InputStream forOrientationInternal = is;
        return qggpqqgpqpggpgqgp(
                parsers,
                new ppqpggppqpg_2() {
                    @Override
                    public int qqqqggqgpg(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(forOrientationInternal, byteArrayPool);
                        } finally {
                            forOrientationInternal.reset();
                        }
                    }
                });
    }

    /**
     * The first result other than -1 wins. For example, parsers returning -1 and then 6 stop at 6.
     * An empty list returns -1.
     */
    private static int qggpqqgpqpggpgqgp(
            List<ImageHeaderParser> parsers, ppqpggppqpg_2 callback) throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = callback.qqqqggqgpg(parser);
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }
}
