/*
 * Keeps the selected product category as observable state, so screens sharing this view model see
 * the same choice; it starts at THEME.
 */
package app.store.category;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class CategoryViewModel extends AndroidViewModel {

    public MutableLiveData<ProductCategory> categoryType = new MutableLiveData<>();

    public CategoryViewModel(@NonNull Application application) {
        super(application);

        categoryType.setValue(ProductCategory.THEME);
    }
}
