// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

/** Holds binding adapters with instance methods; this app has none, so it is empty. */
public interface DataBindingComponent {
}
