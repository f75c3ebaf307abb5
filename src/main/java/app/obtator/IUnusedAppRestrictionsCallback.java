/*
 * Declares a Binder interface for an unused-app-restrictions callback, keyed by DESCRIPTOR, with a
 * Stub whose asInterface turns an IBinder into this interface: a same-process implementation found
 * under DESCRIPTOR is returned directly, and any other binder is wrapped in a Proxy that only
 * hands the binder back.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IUnusedAppRestrictionsCallback extends IInterface {

    /**
     * Built at class load by replacing every '$' in the literal with '.'.
     */
    String DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$','.') ;

    abstract class Stub extends Binder implements IUnusedAppRestrictionsCallback {


        /**
         * Cast an IBinder object into an IUnusedAppRestrictionsCallback
         */
        public static IUnusedAppRestrictionsCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iInterface =
                    obj.queryLocalInterface(IUnusedAppRestrictionsCallback.DESCRIPTOR);
            if ((iInterface != null) && (iInterface instanceof IUnusedAppRestrictionsCallback)) {
                return (IUnusedAppRestrictionsCallback) iInterface;
            }
            // Reached when queryLocalInterface finds nothing usable, as for a binder from another
            // process.
            return new IUnusedAppRestrictionsCallback.Stub.Proxy(obj);
        }


        private static class Proxy implements IUnusedAppRestrictionsCallback{

            private IBinder delegator ;

            Proxy(IBinder delegator){
                this.delegator = delegator ;
            }

            @Override
            public IBinder asBinder() {
                return delegator;
            }
        }
    }
}
