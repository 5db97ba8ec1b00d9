package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineServiceLoaderTest {

    @Test
    public void oneMainFactoryWhoseDispatcherRunsOnTheMainLooper() {
        Iterator<?> factories = CoroutineServiceLoader.loadMainDispatcherFactories();
        MainDispatcherFactory factory = (MainDispatcherFactory) factories.next();
        assertFalse(factories.hasNext());
        MainCoroutineDispatcher dispatcher = factory.createDispatcher(Collections.singletonList(factory));
        AtomicReference<Looper> ranOn = new AtomicReference<>();
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn.set(Looper.myLooper()));
        assertEquals(null, ranOn.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper(), ranOn.get());
    }

    @Test
    public void oneAndroidExceptionPreHandler() {
        Iterator<?> handlers = CoroutineServiceLoader.loadExceptionHandlers();
        assertTrue(handlers.next() instanceof AndroidExceptionPreHandler);
        assertFalse(handlers.hasNext());
    }
}
