package c5;

import a5.n_2;

public final class c_2 extends n_2 {
    public c_2() {
        // This subclass always passes false to its superclass.
        super(false);
    }
}
