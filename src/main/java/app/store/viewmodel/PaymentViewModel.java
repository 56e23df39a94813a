/*
 * Creates a payment order through the app repository and publishes the outcome as observable
 * fields: the order, its id, the server message and an error code. createOrder runs the request on
 * the io scheduler with a timeout. It posts every result, so observers receive them on the main
 * thread.
 */
package app.store.viewmodel;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.core.data.model.response.OrderInformationResponse;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.error.BlankException;
import app.list.BaseViewModel;
import app.list.presenter.AppRepositoryImpl;
import app.order.model.OrderDetail;
import app.order.request.OrderInformationRequest;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PaymentViewModel extends BaseViewModel {

    public MutableLiveData<OrderDetail> result = new MutableLiveData<>();
    public MutableLiveData<String> errorCode = new MutableLiveData<>();
    public MutableLiveData<OrderInformation> order = new MutableLiveData<>();
    public MutableLiveData<String> orderId = new MutableLiveData<>();
    public MutableLiveData<String> message = new MutableLiveData<>();

    public PaymentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns whatever result last held, which is null until something sets it.
     */
    public OrderDetail getDetails() {
        return result.getValue();
    }

    public OrderDetail getOrderDetail() {
        return getDetails();
    }

    public void createOrder(OrderInformationRequest request) {
        // repository must be an AppRepositoryImpl for this cast to succeed.
        disposables.add(((AppRepositoryImpl) repository)
                .requestOrderInformation(request)
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(res -> {
                    // The message is posted before the order is checked, so it reaches observers
                    // even when the order is missing.
                    message.postValue(res.getMessage());
                    if (res.getOrder() != null) {
                        return Maybe.just(res.getOrder());
                    }
                    return Maybe.error(new BlankException());
                })
                .observeOn(Schedulers.io())
                .subscribe(data -> {
                            order.postValue(data);
                            orderId.postValue(data.getOrderId());
                        },
                        error -> {
                            if (error instanceof BlankException) {
                                order.postValue(null);
                                errorCode.postValue("FAIL_INIT");
                            }
                            errorCode.postValue("FAIL_INIT");
                        },
                        Functions.EMPTY_ACTION));
    }

    public static MaybeSource toOrderSingle(OrderInformationResponse response) {
        if (response.getOrder() != null) {
            return Maybe.just(response.getOrder());
        }
        return Maybe.error(new BlankException());
    }

    /**
     * info must be non-null, since its id is read straight away.
     */
    public void setOrderInfo(OrderInformation info) {
        order.postValue(info);
        orderId.postValue(info.getOrderId());
    }

    /**
     * Only a BlankException clears the order; other errors are ignored here.
     */
    public void onError(Throwable throwable) {
        if (throwable instanceof BlankException) {
            order.postValue(null);
        }
    }
}
