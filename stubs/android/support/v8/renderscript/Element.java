// Stand-in for the support library's renderscript Element: hands on to the framework's android.renderscript.Element.
package android.support.v8.renderscript;

public class Element {
    final android.renderscript.Element e;

    private Element(android.renderscript.Element e) {
        this.e = e;
    }

    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.rs));
    }
}
