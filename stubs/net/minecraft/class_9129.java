// Stand-in for Minecraft's RegistryByteBuf: doubles written to and read from a byte buffer.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class class_9129 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private ByteBuffer reader;

    public void method_52940(double value) {
        written.writeBytes(ByteBuffer.allocate(Double.BYTES).putDouble(value).array());
    }

    public double readDouble() {
        // The first read snapshots the bytes, so later writes are never read, unlike a ByteBuf.
        if (reader == null) reader = ByteBuffer.wrap(written.toByteArray());
        return reader.getDouble();
    }
}
