package android.arch.lifecycle;

import android.support.annotation.NonNull;

/**
 * Stand-in for lifecycle common-java8's DefaultLifecycleObserver (android.arch.lifecycle:common-java8
 * 1.1.1 is not served): extends the package-private FullLifecycleObserver of lifecycle common 1.1.1,
 * so the real LifecycleRegistry calls these methods through its FullLifecycleObserverAdapter. Each
 * callback does nothing unless overridden.
 */
public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onResume(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onPause(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(@NonNull LifecycleOwner owner) {
    }
}
