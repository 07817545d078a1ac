package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates; the Android Gradle plugin would generate it.
 * It starts the app's mapper chain.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.branevan.auditapp.DataBinderMapperImpl());
    }
}
