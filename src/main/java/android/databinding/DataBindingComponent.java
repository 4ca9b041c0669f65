package android.databinding;

/**
 * The component the data binding compiler generates for binding adapters; the app declares none.
 */
public interface DataBindingComponent {
}
