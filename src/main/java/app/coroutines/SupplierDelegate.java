/*
 * Read-only property delegate that calls the supplier on every read, so the value is recomputed
 * each time and never cached.
 */
package app.coroutines;

import kotlin.jvm.functions.Function0;

import kotlin.properties.ReadOnlyProperty;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public final class SupplierDelegate<T> implements ReadOnlyProperty<Object, T> {
   private final Function0<? extends T> supplier;

   public SupplierDelegate(Function0<? extends T> supplier) {
      Intrinsics.checkNotNullParameter(supplier, "supplier");
      this.supplier = supplier;
   }

   @Override
   public T getValue(Object thisRef, KProperty<?> property) {
      // A null thisRef throws before the supplier runs, so only member properties can use this
      // delegate.
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      return this.supplier.invoke();
   }
}
