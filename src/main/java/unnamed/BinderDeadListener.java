package unnamed;

public interface BinderDeadListener {
    void onBinderDead();
}
