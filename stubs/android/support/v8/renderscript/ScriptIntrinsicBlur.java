// Stand-in for the support library's ScriptIntrinsicBlur: hands on to the framework's android.renderscript.ScriptIntrinsicBlur.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private final android.renderscript.ScriptIntrinsicBlur s;

    private ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur s) {
        this.s = s;
    }

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur(android.renderscript.ScriptIntrinsicBlur.create(rs.rs, e.e));
    }

    public void setRadius(float radius) {
        s.setRadius(radius);
    }

    public void setInput(Allocation in) {
        s.setInput(in.a);
    }

    public void forEach(Allocation out) {
        s.forEach(out.a);
    }
}
