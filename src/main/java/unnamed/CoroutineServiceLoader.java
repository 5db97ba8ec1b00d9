/*
 * Builds single-element iterators of coroutine services: a main dispatcher factory and an
 * exception pre-handler. Any failure while constructing either is rethrown as
 * ServiceConfigurationError, the error type java.util.ServiceLoader uses, with the original
 * message and cause kept.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import dispatcher.main.android.MainDispatcherFactoryImpl;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class CoroutineServiceLoader {

    public static Iterator loadMainDispatcherFactories() {
        try {
            // Each call constructs a new factory instance, so separate iterators never share one
            // object.
            return Arrays.asList(new MainDispatcherFactory[]{new MainDispatcherFactoryImpl()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }

}
