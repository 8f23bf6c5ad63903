/*
 * Top-level reflection entry points that all forward to one ReflectionFactory, chosen once when
 * the file is first initialized.
 */
package app.support

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.reflect.KClass
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KProperty0
import kotlin.reflect.KProperty1
import kotlin.reflect.KProperty2

// Uses the full reflection implementation when it is on the classpath, otherwise the basic factory.
private val factory: ReflectionFactory = try {
    // The class is loaded by name so this file works without it. If the class is missing, is not a
    // ReflectionFactory, or cannot be instantiated, the result is null and the basic
    // ReflectionFactory is used. Any other exception, such as one thrown by the constructor, is
    // not caught and escapes initialization.
    Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance() as ReflectionFactory
} catch (e: ClassCastException) {
    null
} catch (e: ClassNotFoundException) {
    null
} catch (e: InstantiationException) {
    null
} catch (e: IllegalAccessException) {
    null
} ?: ReflectionFactory()

private val EMPTY_K_CLASSES: Array<KClass<*>> = arrayOf()

fun function(reference: FunctionReference): KFunction<*> = factory.function(reference)

fun kotlinClass(c: Class<*>): KClass<*> = factory.kotlinClass(c)

fun kotlinPackage(c: Class<*>): KDeclarationContainer = factory.kotlinPackage(c, "")

fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> =
    factory.mutableProperty1(reference)

fun property0(reference: PropertyReference0): KProperty0<*> = factory.property0(reference)

fun property1(reference: PropertyReference1): KProperty1<*, *> = factory.property1(reference)

fun property2(reference: PropertyReference2): KProperty2<*, *, *> = factory.property2(reference)

/**
 * The factory chosen above decides the format; the basic one strips the "kotlin.jvm.functions."
 * prefix.
 */
fun renderFunctionName(function: FunctionBase<*>): String = factory.renderFunctionName(function)

fun renderLambdaName(lambda: Lambda<*>): String = factory.renderLambdaName(lambda)
