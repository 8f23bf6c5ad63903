package app.coroutines2;

import L4.f_2;

import V4.Z_2;

import kotlinx.coroutines.i_2;

public abstract class CoroutineDispatcherBase extends Z_2 implements i_2
{
    private CoroutineDispatcherBase() {
    }

    /**
     * The parameter is never read. Construction goes through the private no-argument constructor.
     */
    public CoroutineDispatcherBase(final f_2 constructorMarker) {
        this();
    }
}
