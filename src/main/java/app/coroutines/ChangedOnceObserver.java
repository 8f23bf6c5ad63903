/*
 * Wraps a Kotlin function as an Observer that drops consecutive repeats, keeping the last value
 * received in an atomic reference.
 */
package app.coroutines;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class ChangedOnceObserver implements Observer {
   private final Function1 observer;
   private final AtomicReference lastValue;

   public ChangedOnceObserver(Function1 observer) {
      Intrinsics.checkNotNullParameter(observer, "observer");
      this.observer = observer;
      this.lastValue = new AtomicReference(null);
   }

   // Forwards only values that differ from the previously received one.
   @Override
   public void onChanged(Object value) {
      // getAndSet stores the new value and returns the old one in one step; the reference starts
      // at null, so a first null is not forwarded. Example: A, A, B forwards A then B.
      if (!Intrinsics.areEqual(this.lastValue.getAndSet(value), value)) {
         this.observer.invoke(value);
      }
   }
}
