package android.databinding;

/**
 * The mapper DataBindingUtil loads: the modules' mappers, each owning its layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.quanora.common.DataBinderMapperImpl());
        addMapper(new com.quanora.user.DataBinderMapperImpl());
        addMapper(new com.quanora.home.DataBinderMapperImpl());
        addMapper(new com.quanora.message.DataBinderMapperImpl());
        addMapper(new com.quanora.find.DataBinderMapperImpl());
        addMapper(new com.quanora.centre.DataBinderMapperImpl());
        addMapper(new com.quanora.search.DataBinderMapperImpl());
    }
}
