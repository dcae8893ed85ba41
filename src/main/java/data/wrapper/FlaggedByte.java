/*
 * Immutable serializable byte with a boolean flag, which is false by default. Both constructors
 * leave locked false and label null.
 */
package data.wrapper;

import java.io.Serializable;

public class FlaggedByte implements Serializable {

    public final byte value;
    private final boolean flag;

    private final boolean locked;
    private final String label;

    public FlaggedByte(byte value) {
        this(value, false);
    }

    public FlaggedByte(byte value, boolean flag) {
        this.value = value;
        this.locked = false;
        this.label = null;
        this.flag = flag;
    }

}
