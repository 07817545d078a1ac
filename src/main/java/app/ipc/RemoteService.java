/*
 * Declares a binder-backed interface. Its abstract Stub is a Binder, and its Proxy only wraps a
 * remote IBinder and returns it from asBinder, with no transactions of its own.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteService extends IInterface {
    public static abstract class Stub extends Binder implements RemoteService {
        public static final int DEFAULT_CODE = 0;

        public static final class Proxy implements RemoteService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
