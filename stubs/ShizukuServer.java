/*
 * Stand-in for the Shizuku server, the privileged shell service on the phone: a local binder that
 * runs each command it is given with this machine's sh, and grants or refuses the permission as told.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import java.io.File;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import rikka.shizuku.Shizuku;

/**
 * In-process Shizuku service binder: permission answers follow the constructor flags, commands run
 * as host processes, and one transaction code stores the client's application binder, which
 * requestPermission needs.
 */
public class ShizukuServer extends Binder {
    private static final String DESCRIPTOR = "moe.shizuku.server.IShizukuService";
    private IShizukuApplication app;

    public ShizukuServer(final boolean granted, final boolean allow) {
        attachInterface(new IShizukuService.Default() {
            @Override
            public boolean checkSelfPermission() {
                return granted;
            }

            @Override
            public void requestPermission(int code) throws RemoteException {
                final Bundle reply = new Bundle();
                reply.putBoolean("shizuku:request-permission-reply-allowed", allow);
                app.dispatchRequestPermissionResult(code, reply);
            }

            @Override
            public IRemoteProcess newProcess(String[] command, String[] env, String dir) throws RemoteException {
                try {
                    final File output = File.createTempFile("shizuku", ".out");
                    // Unlike Shizuku, env and dir are ignored and the command runs to completion
                    // before newProcess returns.
                    final int exit = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start().waitFor();
                    final ParcelFileDescriptor stdout = ParcelFileDescriptor.open(output, ParcelFileDescriptor.MODE_READ_ONLY);
                    return new IRemoteProcess.Default() {
                        @Override
                        public ParcelFileDescriptor getInputStream() {
                            return stdout;
                        }

                        @Override
                        public int waitFor() {
                            return exit;
                        }
                    };
                } catch (Exception e) {
                    throw new RemoteException(e.toString());
                }
            }
        }, DESCRIPTOR);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 18) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        app = IShizukuApplication.Stub.asInterface(data.readStrongBinder());
        app.bindApplication(new Bundle());
        return true;
    }

    public ShizukuServer deliver() {
        Shizuku.onBinderReceived(this, "com.renrotix.free");
        return this;
    }

    public void kill() {
        for (DeathRecipient recipient : shadowOf(this).getDeathRecipients()) {
            recipient.binderDied();
        }
    }
}
