/*
 * Transforms a y_2 value according to the mode fixed at construction. Mode 0, also held by the
 * shared instance i, returns the input unchanged. Any other mode pulls a ByteBuffer out of the
 * wrapped value and returns its bytes wrapped in a D_2.
 */
package V5;

import E0.Z0_2;

import H5.j_2;

import J5.y_2;

import Q5.D_2;

import U5.g_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class d_2 implements b_2 {
    public static final d_2 i = new d_2(0);

    public final int e;

    public d_2(int mode) {
        e = mode;
    }

    @Override
    public final y_2 b(y_2 input, j_2 options) {
        switch (e) {
            case 0:
                return input;

            default: {
                ByteBuffer readOnlyBuffer = ((g_2) ((U5.b_2) input.get()).e.b).a.d.asReadOnlyBuffer();
                AtomicReference bufferRef = d6.b_2.a;
                Z0_2 slice;
                if (!readOnlyBuffer.isReadOnly() && readOnlyBuffer.hasArray()) {
                    byte[] array = readOnlyBuffer.array();
                    int arrayOffset = readOnlyBuffer.arrayOffset();
                    int limit = readOnlyBuffer.limit();
                    slice = new Z0_2(array, arrayOffset, limit);
                } else {
                    slice = null;
                }
                byte[] bytes;
                // The backing array is reused only when the slice starts at offset 0 and spans the
                // whole array; otherwise the bytes up to the limit are copied from position 0.
                if (slice != null && slice.i == 0 && slice.D == ((byte[]) slice.I).length) {
                    bytes = readOnlyBuffer.array();
                } else {
                    ByteBuffer pureJavaBuffer = readOnlyBuffer.asReadOnlyBuffer();
                    bytes = new byte[pureJavaBuffer.limit()];
                    ((Buffer) pureJavaBuffer).position(0);
                    pureJavaBuffer.get(bytes);
                }
                return new D_2(bytes);
            }
        }
    }
}
