package app.network;

import java.util.ArrayList;
import java.util.List;

/**
 * A pool of byte buffers: returned buffers are kept, up to sizeLimit bytes in all, and handed out
 * again to requests that fit in them.
 */
public class BundleFactory {
    private final List<byte[]> buffers = new ArrayList<>();
    private final int sizeLimit;
    private int currentSize;

    public BundleFactory(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                return buffers.remove(i);
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
