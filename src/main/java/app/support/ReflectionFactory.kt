/*
 * Gives basic reflection behaviour. The function and property methods return the reference they
 * receive unchanged. kotlinClass and kotlinPackage wrap the Java class in ClassReference and
 * PackageReference. renderFunctionName turns a function object's interface type into a short name.
 */
package app.support

import kotlin.jvm.internal.ClassReference
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PackageReference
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

// Basic reflection support used when no full reflection implementation is available.
open class ReflectionFactory {

    open fun function(reference: FunctionReference): KFunction<*> {
        return reference
    }

    open fun kotlinClass(c: Class<*>): KClass<*> {
        return ClassReference(c)
    }

    open fun kotlinPackage(c: Class<*>, s: String): KDeclarationContainer = PackageReference(c, s)

    open fun mutableProperty1(reference: MutablePropertyReference1): KMutableProperty1<*, *> {
        return reference
    }

    open fun property0(reference: PropertyReference0): KProperty0<*> {
        return reference
    }

    open fun property1(reference: PropertyReference1): KProperty1<*, *> {
        return reference
    }

    open fun property2(reference: PropertyReference2): KProperty2<*, *, *> {
        return reference
    }

    open fun renderFunctionName(function: FunctionBase<*>): String {
        // Reads only the first directly implemented interface and uses its generic toString. For
        // example, "kotlin.jvm.functions.Function1<java.lang.String, kotlin.Unit>" becomes
        // "Function1<java.lang.String, kotlin.Unit>". A class that declares no interfaces makes
        // index 0 throw.
        val interfaces = function.javaClass.getGenericInterfaces()
        val arrayOfType = interfaces
        val name = arrayOfType[0].toString()
        return if (name.startsWith("kotlin.jvm.functions.")) {
            // 21 is the length of "kotlin.jvm.functions.".
            name.substring(21) // removing prefix
        } else {
            name
        }
    }

    open fun renderLambdaName(lambda: Lambda<*>): String {
        // Lambdas get the same rendering as any other function object.
        return renderFunctionName(lambda)
    }
}
