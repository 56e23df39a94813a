/*
 * Singleton stream mapper that casts each item to App and returns it unchanged through
 * AppListPresenter.toAppItem; mergeResponse uses it when a reload replaces the list.
 */
package app.list.presenter;

import com.melvotor.vthemestore.core.data.model.common.App;

import java.util.function.Function;

public final class AppItemConverter implements Function {
    public static final AppItemConverter INSTANCE = new AppItemConverter();

    private AppItemConverter() {
    }

    @Override
    public final Object apply(Object item) {
        return AppListPresenter.toAppItem((App) item);
    }
}
