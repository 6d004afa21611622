package cn.dranerex.school.base;

import cn.dranerex.school.base.gson.ApiException;
import cn.dranerex.school.base.gson.HttpErrorHandler;
import cn.dranerex.school.base.http.ExitException;
import cn.dranerex.school.scheduler.DisposalApp;

/**
 * Receives one request's outcome: the parsed reply goes to {@link #doNext}, any failure to
 * {@link #onErr} with a code: the server's non-zero code for an {@link ApiException} (after an
 * expired token, code 501, has ended the login through the app's {@link HttpErrorHandler}),
 * {@link #CODE_FAILURE} for a network or parse failure. A request refused because the login is lost
 * ({@link ExitException}) goes to {@link #unShowingError}.
 * <p>Java, so that subclasses may take the model as nullable or not, and callers may read both
 * {@code shouldApiHandler} and {@code getShouldApiHandler()}.
 */
public abstract class ObserverImp<T> {
    public static final int CODE_FAILURE = -1;
    public static final int CODE_LOGIN_LOST = -2;

    /** True: the request is not sent while the login is lost but ends in onError(ExitException). */
    public boolean shouldApiHandler = false;

    public boolean getShouldApiHandler() {
        return shouldApiHandler;
    }

    public abstract void doNext(T model);

    public abstract void onErr(int errCode, String errMsg);

    /** The request was refused because the login is lost; by default reported to onErr. */
    public void unShowingError() {
        onErr(CODE_LOGIN_LOST, "登录已失效,请重新登录");
    }

    /** Takes any value so that a stream composed without its type still reaches doNext. */
    @SuppressWarnings("unchecked")
    public void onNext(Object model) {
        doNext((T) model);
    }

    public void onError(Throwable e) {
        if (e instanceof ExitException) {
            unShowingError();
        } else if (e instanceof ApiException) {
            ApiException api = (ApiException) e;
            if (api.isTokenExpried()) {
                HttpErrorHandler handler = DisposalApp.getApp();
                if (handler != null) handler.tokenExpired();
            }
            onErr(ApiErrors.apiCode(api), String.valueOf(api.getMessage()));
        } else {
            onErr(CODE_FAILURE, e.getMessage() == null ? "网络异常,请稍后重试" : e.getMessage());
        }
    }
}
