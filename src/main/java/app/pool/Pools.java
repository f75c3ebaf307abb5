/*
 * Builds object pools that wrap an androidx SynchronizedPool in a PoolWrapper, which makes a fresh
 * object through a Factory whenever the pool is empty and runs a Resetter on each object before it
 * goes back. Objects that implement Poolable also have their ReleaseGuard flag cleared on acquire
 * and set on release, so stale references can detect reuse.
 */
package app.pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SynchronizedPool;

public abstract class Pools {
    private static final String TAG = "FactoryPools";

    /**
     * Pools made without an explicit resetter get the shared no-op one, so released objects go
     * back unchanged.
     */
    private static Pool wrapPool(Pool pool, Factory factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    private static Pool wrapPool(Pool pool, Factory factory, Resetter resetter) {
        return new PoolWrapper(pool, factory, resetter);
    }

    private static Resetter getNoOpResetter() {
        return noOpResetter;
    }

    public static Pool createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * Released lists are cleared before pooling, so an acquired list is always empty whether it is
     * new or reused.
     */
    public static Pool createListPool(int maxPoolSize) {
        return wrapPool(new SynchronizedPool(maxPoolSize), new Factory<List>() {
            @Override
            public List create() {
                return new ArrayList<>();
            }
        }, new Resetter<List>() {
            public void clearList(List list) {
                list.clear();
            }

            @Override
            public void reset(List object) {
                clearList(object);
            }
        });
    }

    /**
     * The factory must return a non-null object, since acquire calls getClass on it when verbose
     * logging is on.
     */
    public static Pool createPool(int maxPoolSize, Factory factory) {
        return wrapPool(new SynchronizedPool(maxPoolSize), factory);
    }

    /**
     * Stateless, so a single instance is shared by every pool that has no resetter.
     */
    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * Holds no objects itself; it delegates storage and thread safety to the wrapped pool.
     */
    private static final class PoolWrapper implements Pool {
        private final Pool pool;
        private final Factory factory;
        private final Resetter resetter;

        PoolWrapper(
            Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public Object acquire() {
            Object result = pool.acquire();
            // A null result means the pool had nothing cached, so a new object is built instead of
            // returning null.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }

            // Marked not released on every acquire, new or reused, because a reused object still
            // carries the released flag from its last release.
            if (result instanceof Poolable) {
                ((Poolable) result).getReleaseGuard().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(Object value) {
            // The flag is set before the pool sees the object, so any holder of an old reference
            // fails in throwIfReleased once it is handed back.
            if (value instanceof Poolable) {
                ((Poolable) value).getReleaseGuard().setReleased(true);
            }
            // The reset runs even if the pool then refuses the object, for example when it is
            // already at maxPoolSize.
            resetter.reset(value);
            // False means the pool was full and the object is dropped rather than kept.
            return pool.release(value);
        }
    }

    public interface Factory<T> {

        T create();
    }

    public interface Resetter<T> {

        void reset(T object);
    }

    public interface Poolable {

        ReleaseGuard getReleaseGuard();
    }
}
