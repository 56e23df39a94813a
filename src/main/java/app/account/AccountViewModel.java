/*
 * Holds the account screen's wallet state: whether the wallet is verified, which starts as false,
 * and the loaded wallet details. mapWalletResponse turns a response without data into a
 * BlankException error. The success and error callbacks post their results and then move
 * selectedIndex to 1 or 2.
 */
package app.account;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import app.error.BlankException;
import app.list.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public class AccountViewModel extends BaseViewModel {
    public MutableLiveData<Boolean> verifiedLiveData = new MutableLiveData<>();
    public MutableLiveData<WalletInformation> walletLiveData = new MutableLiveData<>();

    public AccountViewModel(Application app) {
        super(app);
        verifiedLiveData.setValue(false);
    }

    public static MaybeSource<WalletInformation> mapWalletResponse(WalletInformationResponse res) {
        if(res.getData() != null) {
            return Maybe.just(res.getWalletInformation());
        }
        else {
            // Emitting an error sends empty responses to onWalletError, where the BlankException
            // marks the wallet as unverified.
            return Maybe.error(new BlankException());
        }
    }

    public void onWalletLoaded(WalletInformation walletInformation) {
        verifiedLiveData.postValue(true);
        walletLiveData.postValue(walletInformation);
        setSelectedIndex(1, true);
    }

    /**
     * Every error ends in state 2, but only a BlankException also resets verified to false. A
     * timeout or network error keeps the previous verified value.
     */
    public void onWalletError(Throwable error) {
        if(error instanceof BlankException) {
            verifiedLiveData.postValue(false);
            setSelectedIndex(2, true);
        }
        setSelectedIndex(2, true);
    }
}
