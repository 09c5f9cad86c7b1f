package androidx.databinding;

/**
 * The component that the data-binding compiler writes for a module: the app's binding adapters are all
 * static, so it hands out no instances.
 */
public interface DataBindingComponent {
}
