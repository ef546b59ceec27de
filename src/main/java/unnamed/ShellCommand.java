package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuService;

public class ShellCommand extends Thread {
    private final String command;
    private final CommandOutputHandler handler;

    public ShellCommand(String command, CommandOutputHandler handler) {
        this.command = command;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            final IRemoteProcess process = IShizukuService.Stub.asInterface(ShizukuBridge.binder)
                    .newProcess(new String[]{"sh", "-c", command}, null, null);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new ParcelFileDescriptor.AutoCloseInputStream(process.getInputStream())))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    handler.onLine(line);
                }
            }
            handler.onExit(process.waitFor());
        } catch (Exception e) {
            handler.onLine(e.toString());
        }
    }
}
