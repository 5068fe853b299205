// Stands in for the mapper that the data-binding compiler generates and DataBindingUtil loads. The
// app has no data-binding layouts, so no module mapper is added: every layout maps to no binding.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
    }
}
