/*
 * LiveData that posts null on creation, so observers receive an initial null.
 */
package app.ralvomex.wallet;

import androidx.lifecycle.LiveData;

public class SessionLiveData extends LiveData {

    public SessionLiveData() {
        postValue(null);
    }
}
