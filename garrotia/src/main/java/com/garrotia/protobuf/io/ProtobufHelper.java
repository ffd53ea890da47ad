package com.garrotia.protobuf.io;

/**
 * Registers the project's own type codes with {@link ProtobufRegistry}.
 */
public class ProtobufHelper
{
    /**
     * Called once when {@link ProtobufRegistry} loads.
     */
    public static void registType ()
    {
        // This project defines no Streamable types of its own; callers register theirs with
        // ProtobufRegistry.regist and ProtobufRegistry.registEnum.
    }
}
