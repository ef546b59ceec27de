package unnamed;

/** Told when a Shizuku binder arrives. */
public interface BinderReceivedListener {
    void onBinderReceived();
}
