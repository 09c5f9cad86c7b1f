package androidx.databinding;

/**
 * The root mapper that DataBindingUtil loads by this name, as the data-binding compiler writes it: the
 * app's own mapper, which names the libraries' mappers it needs.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new cn.velveren.app.DataBinderMapperImpl());
    }
}
