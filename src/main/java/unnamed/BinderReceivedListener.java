package unnamed;

public interface BinderReceivedListener {
    void onBinderReceived();
}
