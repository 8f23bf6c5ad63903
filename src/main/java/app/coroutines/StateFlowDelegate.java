package app.coroutines;

import continuations.Continuation;

import properties.ReadWriteProperty;

import reflect.KProperty;

import app.support.Intrinsics;

import flow.FlowCollector;
import flow.MutableStateFlow;

import kotlinx.coroutines.flow.j_2;

/**
 * Wraps one MutableStateFlow and also serves as a property delegate, so property reads and writes
 * go straight to the flow's value.
 */
public final class StateFlowDelegate implements MutableStateFlow, ReadWriteProperty {
   private final MutableStateFlow stateFlow;

   public StateFlowDelegate(Object initialValue) {
      this.stateFlow = j_2.a(initialValue);
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      return this.stateFlow.collect(collector, continuation);
   }

   @Override
   public Object emit(Object value, Continuation continuation) {
      return this.stateFlow.emit(value, continuation);
   }

   @Override
   public Object getValue() {
      return this.stateFlow.getValue();
   }

   /**
    * The value does not depend on thisRef, so every owner delegating to this instance sees the
    * same value.
    */
   @Override
   public Object readValue(Object thisRef, KProperty property) {
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      return this.getValue();
   }

   @Override
   public boolean tryEmit(Object value) {
      return this.stateFlow.tryEmit(value);
   }

   @Override
   public void setValue(Object value) {
      this.stateFlow.setValue(value);
   }

   /**
    * Goes through setValue, not the suspending emit, so a property write never suspends.
    */
   @Override
   public void writeValue(Object thisRef, KProperty property, Object value) {
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      this.setValue(value);
   }
}
