package cn.dranerex.school.base;

import android.content.Context;

import cn.dranerex.school.base.event.IOMessageEvent;
import cn.dranerex.school.base.event.UIMessageEvent;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * The MVP contract every screen's own *Contract extends. Java, so that callers may use both
 * {@code view.context} and {@code view.getContext()}.
 */
public interface BaseContract {

    interface BaseView {
        void showLoading();

        void disMissLoading();

        void showError(String msg);

        void showError(Throwable e);

        /** The screen's work is done (a submit succeeded, a list ended ...). */
        void complete();

        Context getContext();
    }

    interface BasePresenter<V> {
        void attachView(V view);

        void detachView();

        /** The view has finished its configView/initData. */
        void onViewComplete();

        /** The view is going away (onDestroy / onDestroyView). */
        void onViewFinished();

        void doUIEvent(UIMessageEvent event);

        void doIOEvent(IOMessageEvent event);

        void bindLifeCycle(LifecycleTransformer<Object> transformer);
    }
}
