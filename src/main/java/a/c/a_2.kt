/*
 * Returns the Class for the receiver's type argument, swapping a primitive class for its boxed
 * wrapper so the result can be cast to Class<T> and used with boxed values.
 */
@file:JvmName("a_2")
package a.c

import a.c.b.d
import a.f.b

fun <T> b<T>.a(): Class<T> {
    // The receiver must also be a d; any other receiver fails here with ClassCastException.
    var clazz = (this as d).a()
    // Example: int becomes java.lang.Integer, while classes that are not primitive pass through
    // unchanged.
    if(clazz.isPrimitive) {
        when(clazz.name) {
            "boolean" -> clazz = Boolean::class.javaObjectType
            "char" -> clazz = Char::class.javaObjectType
            "byte" -> clazz = Byte::class.javaObjectType
            "short" -> clazz = Short::class.javaObjectType
            "int" -> clazz = Int::class.javaObjectType
            "float" -> clazz = Float::class.javaObjectType
            "long" -> clazz = Long::class.javaObjectType
            "double" -> clazz = Double::class.javaObjectType
        }
    }
    return clazz as Class<T>
}
