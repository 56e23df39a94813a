package app.list.presenter;

import themes.client.app.core.account.AccountHelper;

import h.c.j_2;
import h.c.z.c_2;

public final class ResultSaver implements c_2 {
    public final AppRepositoryImpl repository;
    public final j_2 emitter;

    public ResultSaver(AppRepositoryImpl repository, j_2 emitter) {
        this.repository = repository;
        this.emitter = emitter;
    }

    @Override
    public final Object apply(Object result) {
        // The result must be an AccountHelper.Token or the cast throws. The emitter is bound to
        // the repository first, then returned unchanged.
        this.repository.bindCallback(this.emitter, (AccountHelper.Token) result);
        return this.emitter;
    }
}
