/*
 * Checks that ProtobufService works as a Guice binding annotation: a Runnable bound to one
 * instance under it comes back as that same instance through Key.get with the annotation.
 */
package com.garrotia.protobuf.io;

import static org.junit.Assert.*;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;

import org.junit.Test;

public class ProtobufServiceTest
{
    @Test
    public void bindsServicesUnderTheAnnotation ()
    {
        Runnable service = () -> {};
        Injector injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure ()
            {
                bind(Runnable.class).annotatedWith(ProtobufService.class).toInstance(service);
            }
        });
        assertSame(service, injector.getInstance(Key.get(Runnable.class, ProtobufService.class)));
    }
}
