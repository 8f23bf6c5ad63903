package app.coroutines;

import functions.ActionCallback;

import properties.ReadOnlyProperty;

import reflect.KProperty;

import app.support.Intrinsics;

/**
 * Property delegate that calls the supplier on every read; nothing is cached, so each access can
 * return a different value.
 */
public final class SupplierDelegate implements ReadOnlyProperty {
   private final ActionCallback supplier;

   public SupplierDelegate(ActionCallback supplier) {
      Intrinsics.checkNotNullParameter(supplier, "supplier");
      this.supplier = supplier;
   }

   @Override
   public Object getValue(Object thisRef, KProperty property) {
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      return this.supplier.get();
   }
}
