package f.a.a.b.a;

/**
 * Stand-in for the Base64 step of StatusUtils.decrypt. The strings that the app hides stay
 * hidden: this decodes nothing and gives no bytes for any text.
 */
public final class a_2 {
    public static byte[] a(String text) {
        return new byte[0];
    }
}
