package androidx.databinding;

/**
 * The app's mapper, which the data-binding build normally generates: it asks the mapper of each module that has
 * binding layouts, the auth UI's and the web-view popup's (and, through them, the base adapters').
 * DataBindingUtil makes it on first use.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.fenvozo.auth.ui.DataBinderMapperImpl());
    addMapper(new com.fenvozo.view.DataBinderMapperImpl());
  }
}
