/*
 * Abstract main coroutine dispatcher that also implements Delay; its public constructor takes a
 * marker argument and delegates to the private one.
 */
package app.coroutines2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlinx.coroutines.Delay;

public abstract class CoroutineDispatcherBase extends MainCoroutineDispatcher implements Delay
{
    private CoroutineDispatcherBase() {
    }

    public CoroutineDispatcherBase(final DefaultConstructorMarker constructorMarker) {
        this();
    }
}
