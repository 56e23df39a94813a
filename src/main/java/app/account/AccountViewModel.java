package app.account;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;

import app.error.BlankException;
import app.list.BaseViewModel;

import e.q.r;

import h.c.n_2;

public class AccountViewModel extends BaseViewModel {
    public r<Boolean> verifiedLiveData = new r<>();
    public r<WalletInformation> walletLiveData = new r<>();

    public AccountViewModel(Application app) {
        super(app);
        // Starts unverified, so a read before any response shows the unverified state.
        verifiedLiveData.k(false);
    }

    /**
     * A response with null data becomes a BlankException error rather than a value, so it is
     * handled by onWalletError.
     */
    public static n_2 mapWalletResponse(WalletInformationResponse res) {
        if(res.getData() != null) {
            return h.c.j_2.f(res.getWalletInformation());
        }
        else {
            return h.c.j_2.e(new BlankException());
        }
    }

    /**
     * The verified and wallet values are set before state 1, which the fragment uses as its cue to
     * read them.
     */
    public void onWalletLoaded(WalletInformation walletInformation) {
        verifiedLiveData.i(true);
        walletLiveData.i(walletInformation);
        setSelectedIndex(1, true);
    }

    /**
     * Only a BlankException marks the user unverified. Other errors keep the previous verified
     * value, and both paths end in state 2.
     */
    public void onWalletError(Throwable error) {
        if(error instanceof BlankException) {
            verifiedLiveData.i(false);
            setSelectedIndex(2, true);
        }
        setSelectedIndex(2, true);
    }
}
