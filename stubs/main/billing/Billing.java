// Stand-in for the payment services the app pays through (WeChat Pay, Alipay): there is no payment here, so every
// order is answered unpaid, on the main thread, as if the user had come back from the payment app without paying.
// Only a test may mark an order paid (markPaid); it is then answered paid.
package billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class Billing {
    public enum Channel {
        WECHAT, ALIPAY
    }

    public interface Callback {
        void onResult(boolean paid);
    }

    private static final Set<String> PAID = new HashSet<>();

    private Billing() {
    }

    /** Pays order (WeChat: its prepay id; Alipay: its order string) through channel. */
    public static void pay(Channel channel, String order, Callback callback) {
        boolean paid;
        synchronized (PAID) {
            paid = PAID.contains(channel + ":" + order);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(paid));
    }

    /** For tests only: the order counts as paid from now on. */
    public static void markPaid(Channel channel, String order) {
        synchronized (PAID) {
            PAID.add(channel + ":" + order);
        }
    }
}
