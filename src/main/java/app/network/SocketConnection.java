/*
 * Sends one framed request over a new TCP socket and reads one framed reply. Both frames start
 * with an 8-byte big-endian header: a protocol version byte, an action byte, a 16-bit sequence
 * number from a shared counter, and a 32-bit payload length. Non-empty request payloads are
 * gzipped. A reply payload is gunzipped when it starts with the gzip magic bytes and its action
 * byte is not 0x03. The reply becomes an HttpResponse with status 200, or 204 for an empty
 * heartbeat reply.
 */
package app.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.log.Logger;

public class SocketConnection {
    /**
     * Shared by all instances and threads; each send takes the next value, and the short cast
     * makes it wrap, so 32768 is sent as -32768.
     */
    public static final AtomicInteger sequence = new AtomicInteger(1);
    /**
     * Used as the socket read timeout, in milliseconds.
     */
    public final int timeoutMs;
    public final String host;
    public final int port;

    public SocketConnection(String host, int port, int timeoutMs) {
        this.host = host;
        this.port = port;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Returns null rather than an empty array for null or empty input; send treats a null result
     * as a failed reply.
     */
    private byte[] gunzip(byte[] bytes) throws IOException {
        if (bytes != null && bytes.length != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = ungzip.read(buffer, 0, 1024)) > 0) {
                out.write(buffer, 0, count);
            }
            ungzip.close();
            in.close();
            out.flush();
            out.close();
            return out.toByteArray();
        } else {
            return null;
        }
    }

    /**
     * Returns null for null or empty input; send calls it only with a non-empty array.
     */
    private byte[] gzip(byte[] bytes) throws IOException {
        if (bytes != null && bytes.length != 0) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(bytes);
            gzip.close();
            return out.toByteArray();
        } else {
            return null;
        }
    }

    public HttpResponse send(byte[] data, boolean withGzip) throws IOException {
        HttpResponse networkResponse = null;
        Socket socket = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        DataInputStream dataInputStream = null;
        try {
            socket = new Socket(this.host, this.port);
            // Applies to reads, so waiting for the reply fails with a SocketTimeoutException,
            // which is an IOException, once timeoutMs passes without data.
            socket.setSoTimeout(this.timeoutMs);
            outputStream = socket.getOutputStream();

            // Prepare byte headers
            ByteBuffer byteHeaders = ByteBuffer.wrap(new byte[8]);
            byteHeaders.order(ByteOrder.BIG_ENDIAN);

            // Put Protocol version
            byteHeaders.put((byte) 0x02);

            // PUT Action
            if (data != null && data.length != 0) {
                // The action byte is 0x01 for an empty payload, 0x03 when withGzip is set and 0x02
                // otherwise; the payload below is gzipped in both non-empty cases.
                byteHeaders.put((byte) (withGzip ? 0x03 : 0x02));
            } else {
                byteHeaders.put((byte) 0x01);
            }

            // Sequence
            byteHeaders.putShort((short) sequence.getAndIncrement());

            if (data != null && data.length != 0) {
                byte[] gzipData = gzip(data);
                int length = (gzipData == null) ? 0 : gzipData.length; // compute post data length
                // The length is the compressed size and fills header bytes 4 to 7.
                byteHeaders.putInt(length);
                // Write data frame
                outputStream.write(byteHeaders.array());
                outputStream.write(gzipData);
            } else {
                byteHeaders.putInt(0);
                outputStream.write(byteHeaders.array());
            }
            outputStream.flush();
            inputStream = socket.getInputStream();

            // Read response frame
            dataInputStream = new DataInputStream(inputStream);

            byte[] headerBuffers = new byte[8];

            // Blocks until all 8 header bytes arrive and throws EOFException if the peer closes
            // first.
            dataInputStream.readFully(headerBuffers, 0, headerBuffers.length);

            ByteBuffer responseHeaders = ByteBuffer.wrap(headerBuffers);
            responseHeaders.order(ByteOrder.BIG_ENDIAN);

            // Absolute read of bytes 4 to 7; the sequence number in bytes 2 and 3 is not compared
            // with the one sent.
            int lengths = responseHeaders.getInt(4);
            boolean reqReceived = (headerBuffers[1] == 0x03);
            boolean isHeartBeatResp = (headerBuffers[1] == 0x02);

            // Rejects negative lengths and anything above 10 MiB (10485760 bytes) before any
            // allocation.
            if (lengths < 0 || lengths > 10 * 1024 * 1024) {
                throw new IOException("Invalid response length: " + lengths);
            }

            if (headerBuffers[0] != 0x02) {
                throw new IOException("Invalid protocol version: " + headerBuffers[0]);
            }
            // Check memory more than response length
            if (lengths > 5 * 1024 * 1024 && lengths * 2 > Runtime.getRuntime().freeMemory()) {
                throw new IOException("Insufficient memory for response: " + lengths);
            }

            byte[] response = new byte[lengths];

            dataInputStream.readFully(response);

            // Compares the first two bytes with the gzip magic 0x1f8b and needs more than two
            // bytes. response[0] needs no mask, because a negative first byte can never equal the
            // positive 0x1f after sign extension.
            boolean isGZipFormat = (!reqReceived && lengths > 2 && (((response[0] << 8) | (response[1] & 0xff)) == 0x1f8b));

            // Only a heartbeat reply may be empty; it becomes a 204 with no body.
            if (isHeartBeatResp && lengths == 0) {
                networkResponse = new HttpResponse(204, Collections.emptyList(), 0, null);
            } else if (lengths < 1) {
                throw new IOException("Could not retrieve response from Socket.");
            } else {
                if (isGZipFormat) {
                    response = gunzip(response);
                }

                // Also rejects a gunzip result that is null or empty.
                if (response != null && response.length != 0) {
                    networkResponse = new HttpResponse(200, Collections.emptyList(), response);
                } else {
                    throw new IOException("Could not retrieve response from Socket.");
                }
            }

            return networkResponse;

        } finally {
            // Closing the socket also closes its streams, so the closes that follow act on streams
            // that are already closed.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.errorLog("Volley", "close socket error");
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.errorLog("Volley", "close outputStream error");
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.errorLog("Volley", "close inputStream error");
                }
            }

            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                    Logger.errorLog("Volley", "close dataInputStream error");
                }
            }
        }
    }
}
