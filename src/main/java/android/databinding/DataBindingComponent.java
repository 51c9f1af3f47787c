package android.databinding;

/**
 * Holder of the binding adapters that are instance methods. Data binding 1.3.1 expects the app
 * to supply this interface (the 1.x annotation processor generated it). The app defines no
 * instance binding adapters and never reads a getter from it, so the interface is empty.
 */
public interface DataBindingComponent {
}
