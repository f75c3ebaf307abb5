/*
 * Serializes work on a named lock file across threads and, optionally, across processes. Each
 * instance first takes a ReentrantLock shared by every instance with the same absolute path. Then,
 * if useFileLock is set, it takes an exclusive FileChannel lock on <name>.lck in the given
 * directory. lock and unlock must be paired on the same instance and thread, because unlock closes
 * that instance's channel and releases the thread lock.
 */
package filelock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CrossProcessLock {
    private static final Map<String, Lock> lockMap = new HashMap<>();
    private FileChannel channel;
    private final File lockFile;
    private final Lock threadLock;
    private final boolean useFileLock;

    public CrossProcessLock(String name, File file, boolean useFileLock) {
        this.lockFile = new File(file, name + ".lck");
        this.threadLock = getThreadLock(this.lockFile.getAbsolutePath());
        this.useFileLock = useFileLock;
    }

    // One in-process lock per lock file path, shared by all instances
    private static Lock getThreadLock(String path) {
        Lock lock;
        synchronized (lockMap) {
            lock = lockMap.get(path);
            if (lock == null) {
                lock = new ReentrantLock();
                lockMap.put(path, lock);
            }
        }
        return lock;
    }

    public void lock() {
        // Taking the in-process lock first stops two threads of one process from requesting the
        // file lock together; file locks are held per JVM, and an overlapping request from the
        // same JVM throws OverlappingFileLockException.
        this.threadLock.lock();
        if (this.useFileLock) {
            try {
                this.channel = new FileOutputStream(this.lockFile).getChannel();
                this.channel.lock();
            } catch (IOException e) {
                if (this.channel != null) {
                    try {
                        this.channel.close();
                    } catch (IOException e2) {
                    }
                    this.channel = null;
                }
                // Releasing the thread lock before throwing means a failed lock leaves nothing
                // held.
                this.threadLock.unlock();
                throw new IllegalStateException("Unable to grab copy lock.", e);
            }
        }
    }

    public void unlock() {
        if (this.channel != null) {
            // Closing the channel also releases its file lock; the thread lock is released last,
            // the reverse of the order in lock.
            try {
                this.channel.close();
            } catch (IOException e) {
            }
        }
        this.threadLock.unlock();
    }
}
