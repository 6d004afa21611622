// Stand-in for the class that the data-binding compiler generates for each app (it is in no served jar; the
// generated DataBinderMapperImpl files name it). The app's binding adapters are all static, so it has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
