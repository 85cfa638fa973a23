package androidx.appcompat.widget;

/** A pair of values. */
public class o_2 {
    public final Object b;
    public final Object c;

    public o_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
