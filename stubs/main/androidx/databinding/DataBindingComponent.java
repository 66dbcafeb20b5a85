/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates for an app and
 * which is not served. The bindings only pass it along; this app has no binding adapters that need an instance, so
 * it is empty.
 */
package androidx.databinding;

/**
 * Supplies the binding adapters that are instance methods. The bindings here use only static adapters.
 */
public interface DataBindingComponent {
}
