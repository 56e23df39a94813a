/*
 * Tracks linking and unlinking of a user wallet. Results go into observable fields and into a load
 * state kept through setSelectedIndex, which moves to 1 on success and 2 on failure. unlinkWallet
 * runs its own request on the io scheduler. Link and wallet-info results arrive through the public
 * mappers and the on... callbacks. message keeps the text of the last link or unlink reply.
 */
package app.store.viewmodel;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.LinkWallet;
import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.core.data.model.response.LinkWalletResponse;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.error.BlankException;
import app.list.BaseViewModel;
import app.list.presenter.AppRepositoryImpl;
import app.order.request.IdRequest;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class WalletViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<LinkWallet> linkWallet = new MutableLiveData<>();
    public MutableLiveData<Boolean> linked = new MutableLiveData<>();
    public boolean ready, pending;
    /**
     * Set from the wallet information each time onWalletInfo runs.
     */
    public String walletId;
    public String message;

    public WalletViewModel(@NonNull Application application) {
        super(application);

        loading.setValue(false);
        ready = false;
    }

    /**
     * Checks getData but emits getWalletInformation. A reply without data becomes a BlankException
     * error.
     */
    public static MaybeSource toWalletInfoSingle(WalletInformationResponse response) {
        if (response.getData() != null) {
            return Maybe.just(response.getWalletInformation());
        }
        return Maybe.error(new BlankException());
    }

    /**
     * Not static, because it records the reply's message before checking for data.
     */
    public MaybeSource toLinkWalletSingle(LinkWalletResponse response) {
        message = response.getMessage();
        if (response.getData() != null) {
            return Maybe.just(response.getLinkWallet());
        }
        return Maybe.error(new BlankException());
    }

    public void unlinkWallet(IdRequest request) {
        // State 0 marks the request as started before anything is sent.
        setSelectedIndex(0, false);
        disposables.add(((AppRepositoryImpl) repository)
                .unlinkWallet(request)
                .timeout(20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(res -> {
                    message = res.getMessage();
                    if (res.getData() != null) {
                        return Maybe.just(res.getStatus());
                    }
                    return Maybe.error(new BlankException());
                })
                .observeOn(Schedulers.io())
                .subscribe(status -> {
                            // A reply with data always moves the state to 1. linked is true only
                            // for a status of SUCCESS in any letter case, so a status of FAILED
                            // gives linked false with state 1.
                            linked.postValue(status.equalsIgnoreCase("SUCCESS"));
                            setSelectedIndex(1, true);
                        },
                        error -> {
                            // Any error, including the 20-second timeout, posts linked false and
                            // state 2.
                            linked.postValue(false);
                            if (error instanceof BlankException) {
                                setSelectedIndex(2, true);
                            }
                            setSelectedIndex(2, true);
                        },
                        Functions.EMPTY_ACTION));
    }


    /**
     * The load state the wallet screens set (0 before a request); it is selectedIndex.
     */
    public void setState(int state, boolean isPost) {
        setSelectedIndex(state, isPost);
    }

    public void setLoadState(int state, boolean isPost) {
        setSelectedIndex(state, isPost);
    }

    public void onLinkSuccess(LinkWallet linkWallet) {
        setSelectedIndex(1, true);
        this.linkWallet.postValue(linkWallet);
    }

    /**
     * Any error ends in state 2; a BlankException also posts a null linkWallet.
     */
    public void onLinkError(Throwable throwable) {
        if (throwable instanceof BlankException) {
            setSelectedIndex(2, true);
            linkWallet.postValue(null);
        }
        setSelectedIndex(2, true);
    }

    /**
     * The argument must be a Throwable, or the cast throws ClassCastException.
     */
    public void onLinkWalletError(Object throwable) {
        onLinkError((Throwable) throwable);
    }

    /**
     * Besides setting state 1 and storing the id, it posts loading as true once the information
     * arrives.
     */
    public void onWalletInfo(WalletInformation walletInfo) {
        setSelectedIndex(1, true);
        this.walletId = walletInfo.id;
        loading.postValue(true);
    }

    /**
     * Any error ends in state 2; only a BlankException also posts loading as false.
     */
    public void onUnlinkError(Throwable throwable) {
        if (throwable instanceof BlankException) {
            loading.postValue(false);
            setSelectedIndex(2, true);
        }
        setSelectedIndex(2, true);
    }
}
