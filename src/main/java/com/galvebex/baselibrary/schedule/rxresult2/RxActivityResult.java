package com.galvebex.baselibrary.schedule.rxresult2;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

/**
 * Starts an intent for a result and delivers that result as an Observable:
 * {@code RxActivityResult.on(activity).startIntent(intent).subscribe(result -> ...)}.
 * The activity is started on subscription; the Observable emits one {@link Result} when the started
 * activity finishes, then completes. It goes through the host activity's ActivityResultRegistry, so
 * the host must be an androidx ComponentActivity (every AppCompatActivity is).
 */
public final class RxActivityResult {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private RxActivityResult() {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity, activity);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<>(fragment, fragment.requireActivity());
    }

    public static final class Builder<T> {
        private final T ui;
        private final Activity host;

        Builder(T ui, Activity host) {
            this.ui = ui;
            this.host = host;
        }

        public Observable<Result<T>> startIntent(final Intent intent) {
            return Observable.create(emitter -> {
                if (!(host instanceof ComponentActivity)) {
                    emitter.onError(new IllegalStateException(host.getClass().getName() + " is not a ComponentActivity"));
                    return;
                }
                ActivityResultRegistry registry = ((ComponentActivity) host).getActivityResultRegistry();
                final ActivityResultLauncher<?>[] holder = new ActivityResultLauncher<?>[1];
                ActivityResultLauncher<Intent> launcher = registry.register(
                        "rx_activity_result#" + NEXT_KEY.getAndIncrement(),
                        new ActivityResultContracts.StartActivityForResult(),
                        activityResult -> {
                            holder[0].unregister();
                            if (emitter.isDisposed()) return;
                            emitter.onNext(new Result<>(ui, activityResult.getResultCode(), activityResult.getData()));
                            emitter.onComplete();
                        });
                holder[0] = launcher;
                emitter.setCancellable(launcher::unregister);
                launcher.launch(intent);
            });
        }
    }
}
