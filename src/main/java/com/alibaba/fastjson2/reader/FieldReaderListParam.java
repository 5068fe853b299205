/*
 * A list field reader bound to a reflected constructor or method parameter. It keeps the
 * parameter, its name and that name's 64-bit FNV hash alongside the field data passed to
 * FieldReaderList.
 */
package com.alibaba.fastjson2.reader;

import com.alibaba.fastjson2.schema.JSONSchema;
import com.alibaba.fastjson2.util.Fnv;

import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.Locale;

public class FieldReaderListParam
    extends FieldReaderList {
    public final Parameter parameter;
    public final String paramName;
    public final long paramNameHash;

    public FieldReaderListParam(
        String fieldName, Type fieldType, String paramName, Parameter parameter, Class fieldClass,
        Type itemType, Class itemClass, int features, long fieldNameHash,
        String format, Locale locale, Object defaultValue, JSONSchema schema
    ) {
        super(fieldName, fieldType, fieldClass, itemType, itemClass, features, fieldNameHash, format, locale, defaultValue, schema, null, null, null);
        this.paramName = paramName;
        // The hash is computed once, at construction, with Fnv.hashCode64.
        this.paramNameHash = Fnv.hashCode64(paramName);
        this.parameter = parameter;
    }
}
