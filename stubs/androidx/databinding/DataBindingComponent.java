// Stands in for androidx.databinding.DataBindingComponent (databinding-runtime: the served one leaves a binding's root unbound, see README).
package androidx.databinding;

public interface DataBindingComponent {
}
