package android.databinding;

/**
 * The app's binding component: the generated bindings only pass it on, and no binding adapter of
 * this app is an instance method, so it has no members.
 */
public interface DataBindingComponent {
}
