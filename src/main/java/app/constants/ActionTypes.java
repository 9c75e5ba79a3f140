/*
 * Holds five int action-type constants, numbered 1 through 5 in hex form, with no behaviour.
 */
package app.constants;

public class ActionTypes {
    public final static int TYPE_1 = 0x00000001;
    public final static int TYPE_2 = 0x00000002;
    public final static int TYPE_3 = 0x00000003;
    public final static int TYPE_4 = 0x00000004;
    public final static int TYPE_5 = 0x00000005;
}
