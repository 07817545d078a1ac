package androidx.databinding;

/**
 * The binding-adapter component the data-binding runtime takes; the Android Gradle plugin would
 * generate it. The app's layouts use no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
