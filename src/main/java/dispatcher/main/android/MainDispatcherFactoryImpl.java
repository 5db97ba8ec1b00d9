/*
 * Provides Dispatchers.Main for kotlinx.coroutines on Android. The library's loader compares
 * factories by load priority and asks the chosen one to build the dispatcher. Here that dispatcher
 * is a Handler on the main Looper, wrapped under the name Main.
 */
package dispatcher.main.android;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Makes Dispatchers.Main: a dispatcher that runs its work on Android's main Looper.
 */
public final class MainDispatcherFactoryImpl implements MainDispatcherFactory {

    @Override
    public int getLoadPriority() {
        // The loader takes the factory with the highest value, so this one wins over any factory
        // with a lower value.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public MainCoroutineDispatcher createDispatcher(List<? extends MainDispatcherFactory> allFactories) {
        Looper mainLooper = Looper.getMainLooper();
        if (mainLooper == null) {
            throw new IllegalStateException("Android's main Looper is not available");
        }
        return HandlerDispatcherKt.from(new Handler(mainLooper), "Main");
    }

    @Override
    public String hintOnError() {
        return "Dispatchers.Main needs Android's main Looper; plain JVM tests can replace it with Dispatchers.setMain from kotlinx-coroutines-test";
    }
}
