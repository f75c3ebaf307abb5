/*
 * A ByteArrayOutputStream whose backing array comes from a BundleFactory pool and goes back to it
 * when the stream grows, closes or is finalized. Both write methods call ensureCapacity first, so
 * the superclass never has to grow the array itself.
 */
package app.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    public final BundleFactory pool;

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    public PooledByteArrayOutputStream(BundleFactory pool, int size) {
        this.pool = pool;
        // At least 256 bytes are requested even for a smaller size; for example, a size of 10 asks
        // the pool for 256.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    private void ensureCapacity(int len) {
        int needed = this.count + len;
        if (needed > this.buf.length) {
            // Requests twice the needed size so repeated small writes do not reallocate each time;
            // for example, a count of 200 plus a len of 100 on a 256-byte buffer requests 600.
            byte[] newBuf = this.pool.getBuf(needed * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            // The old array goes back to the pool only after its contents are copied.
            this.pool.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public void close() throws IOException {
        this.pool.returnBuf(this.buf);
        // Cleared so the stream no longer refers to an array the pool now holds.
        this.buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        this.pool.returnBuf(this.buf);
    }
}
