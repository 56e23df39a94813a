/*
 * Rx function that casts each result to AccountHelper.Token, passes it with the stored Maybe to
 * repository.bindCallback, and returns that same Maybe, so a flatMap continues with it.
 */
package app.list.presenter;

import app.ralvomex.wallet.AccountHelper;

import io.reactivex.Maybe;
import io.reactivex.functions.Function;

public final class ResultSaver implements Function {
    public final AppRepositoryImpl repository;
    public final Maybe emitter;

    public ResultSaver(AppRepositoryImpl repository, Maybe emitter) {
        this.repository = repository;
        this.emitter = emitter;
    }

    @Override
    public final Object apply(Object result) {
        this.repository.bindCallback(this.emitter, (AccountHelper.Token) result);
        return this.emitter;
    }
}
