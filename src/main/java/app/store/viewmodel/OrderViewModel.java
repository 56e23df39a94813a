/*
 * Holds the state of one order screen: the order itself, a loading flag that starts false, an
 * optional countdown timer, and the remaining time that timer feeds. toOrderSingle turns a
 * response into a Maybe. An empty order surfaces as a BlankException, which onError maps to a null
 * order.
 */
package app.store.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.error.BlankException;
import app.list.BaseViewModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public class OrderViewModel extends BaseViewModel {

    public MutableLiveData<OrderInformation> orderInfo = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoading;
    public CountDownTimer countDownTimer;
    public MutableLiveData<Long> remainingTime = new MutableLiveData<>();

    public OrderViewModel(@NonNull Application application) {
        super(application);

        (isLoading = new MutableLiveData<>()).setValue(false);
    }

    public void setOrder(OrderInformation order) {
        orderInfo.postValue(order);
    }

    /**
     * A response with no order becomes a BlankException error rather than an empty Maybe, so
     * subscribers reach their error path.
     */
    public static MaybeSource toOrderSingle(OrderInformationResponse response) {
        if (response.getOrder() != null) {
            return Maybe.just(response.getOrder());
        }
        return Maybe.error(new BlankException());
    }

    /**
     * Only a BlankException clears the order; other errors leave orderInfo unchanged.
     */
    public void onError(Throwable throwable) {
        if (throwable instanceof BlankException) {
            orderInfo.postValue(null);
        }
    }

    /**
     * The OTP confirmation error; the same as onError.
     */
    public void onConfirmError(Object throwable) {
        onError((Throwable) throwable);
    }
}
