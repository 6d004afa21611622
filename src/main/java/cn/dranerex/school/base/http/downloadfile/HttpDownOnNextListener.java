package cn.dranerex.school.base.http.downloadfile;

/**
 * Hears one download, on the main thread: its start, its progress (when the download asks for
 * progress), its end, its failure, and its pause or stop.
 * <p>Java, so that subclasses may take the download as nullable or not.
 */
public abstract class HttpDownOnNextListener<T> {
    public abstract void onStart(T t);

    public abstract void onComplete(T t);

    public abstract void updateProgress(T t);

    public abstract void onError(Throwable e, T t);

    public void onPuase(T t) {
    }

    public void onStop(T t) {
    }
}
