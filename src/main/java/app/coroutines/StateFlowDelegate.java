/*
 * Wraps a MutableStateFlow and forwards each flow member to it, while also acting as a Kotlin
 * read-write property delegate whose reads and writes go to the same flow value. A property
 * declared with this delegate is assigned like a field, and collectors of the wrapper observe
 * those assignments as flow updates.
 */
package app.coroutines;

import kotlin.coroutines.Continuation;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.List;

public final class StateFlowDelegate<T> implements MutableStateFlow<T>, ReadWriteProperty<Object, T> {
   private final MutableStateFlow<T> stateFlow;

   public StateFlowDelegate(T initialValue) {
      this.stateFlow = StateFlowKt.MutableStateFlow(initialValue);
   }

   @Override
   public Object collect(FlowCollector collector, Continuation continuation) {
      return this.stateFlow.collect(collector, continuation);
   }

   @Override
   public Object emit(T value, Continuation<? super kotlin.Unit> continuation) {
      return this.stateFlow.emit(value, continuation);
   }

   @Override
   public T getValue() {
      return this.stateFlow.getValue();
   }

   @Override
   public T getValue(Object thisRef, KProperty<?> property) {
      // thisRef must be non-null or checkNotNullParameter throws, so the delegate works for member
      // properties; a top-level property passes a null receiver and fails here.
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      return this.getValue();
   }

   @Override
   public boolean compareAndSet(T expect, T update) {
      // Atomic: succeeds only when the current value equals expect, then replaces it with update.
      return this.stateFlow.compareAndSet(expect, update);
   }

   @Override
   public List<T> getReplayCache() {
      return this.stateFlow.getReplayCache();
   }

   @Override
   public StateFlow<Integer> getSubscriptionCount() {
      return this.stateFlow.getSubscriptionCount();
   }

   @Override
   public void resetReplayCache() {
      this.stateFlow.resetReplayCache();
   }

   @Override
   public boolean tryEmit(T value) {
      return this.stateFlow.tryEmit(value);
   }

   @Override
   public void setValue(T value) {
      // StateFlow compares values with equals, so writing a value equal to the current one
      // notifies no collector.
      this.stateFlow.setValue(value);
   }

   @Override
   public void setValue(Object thisRef, KProperty<?> property, T value) {
      Intrinsics.checkNotNullParameter(thisRef, "thisRef");
      Intrinsics.checkNotNullParameter(property, "property");
      this.setValue(value);
   }
}
