package reflection

/** Sets the field [name] of this object (declared in its class or a superclass) to [value]. */
fun Any.setFieldValue(name: String, value: Any?) {
    var type: Class<*>? = javaClass
    while (type != null) {
        try {
            val field = type.getDeclaredField(name)
            field.isAccessible = true
            field.set(this, value)
            return
        } catch (e: NoSuchFieldException) {
            type = type.superclass
        }
    }
    throw NoSuchFieldException(name)
}
