package unnamed;

/** Told when the Shizuku binder dies. */
public interface BinderDeadListener {
    void onBinderDead();
}
