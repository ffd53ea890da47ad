package com.garrotia.protobuf.io;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binding annotation for protobuf service types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@BindingAnnotation
public @interface ProtobufService
{
    /**
     * The type associated with the annotated service.
     */
    Class<?> type () default Object.class;
}
