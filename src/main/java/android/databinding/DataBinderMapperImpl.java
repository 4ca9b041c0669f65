package android.databinding;

/**
 * The mapper DataBindingUtil loads: the app's mapper, which adds every module's mapper, each owning
 * its layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.quanora.app.DataBinderMapperImpl());
    }
}
