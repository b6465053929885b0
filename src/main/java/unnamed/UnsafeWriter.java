package unnamed;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/**
 * Writes bytes into arrays without a bounds check; callers check the range first.
 */
public final class UnsafeWriter {
    private static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void putByte(byte[] target, long index, byte value) {
        UNSAFE.putByte(target, Unsafe.ARRAY_BYTE_BASE_OFFSET + index, value);
    }
}
