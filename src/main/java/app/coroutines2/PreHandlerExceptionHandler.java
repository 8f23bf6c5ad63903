/*
 * Coroutine exception handler that, on API levels 26 and 27 only, forwards each exception to the
 * thread pre-handler returned by a reflectively found static getter on Thread. The lookup result
 * is cached in a volatile field: a public static Method, or null if none was found. On other API
 * levels, or when no pre-handler is available, the exception is not passed on here.
 */
package app.coroutines2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.AbstractCoroutineContextElement;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler
{
    // Cached pre-handler method; holds "this" until the lookup has been done.
    private volatile Object _preHandler;

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
        // Using this object as the not-yet-looked-up marker lets null mean that the lookup ran and
        // found nothing.
        this._preHandler = this;
    }

    private final Method findPreHandler() {
        final Object preHandler = this._preHandler;
        if (preHandler != this) {
            return (Method)preHandler;
        }
        Method method = null;
        try {
            final Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // A method that is not both public and static is treated as absent, since it is later
            // invoked with a null receiver.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (final Throwable t) {
            // The method is absent on this platform; no pre-handler is used.
        }
        // Null is cached too, so a failed lookup is not repeated on later calls.
        this._preHandler = method;
        return method;
    }

    @Override
    public void handleException(final CoroutineContext coroutineContext, final Throwable t) {
        final int sdk_INT = Build.VERSION.SDK_INT;
        // The range covers 26 and 27 inclusive; for example, SDK 28 skips forwarding entirely.
        if (26 <= sdk_INT && sdk_INT < 28) {
            final Method findPreHandler = this.findPreHandler();
            try {
                // A missing getter, a null result or a result that is not an
                // UncaughtExceptionHandler all lead to no call.
                final Object preHandler = (findPreHandler != null) ? findPreHandler.invoke(null) : null;
                final Thread.UncaughtExceptionHandler handler = (preHandler instanceof Thread.UncaughtExceptionHandler) ? (Thread.UncaughtExceptionHandler)preHandler : null;
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), t);
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                // CoroutineExceptionHandler.handleException declares no checked exceptions.
                throw new RuntimeException(e);
            }
        }
    }
}
