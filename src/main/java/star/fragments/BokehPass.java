/*
 * Sets the bokeh uniforms from the captured strength s: 8 samples, bokeh 0.5 + s/2 and wise 0.001
 * + s/36. For example, s = 0.5 gives 0.75 and about 0.0149.
 */
package star.fragments;

import android.opengl.GLES20;

import java.util.HashMap;

class BokehPass implements BlurPass {
    final BlurRenderer owner;

    BokehPass(BlurRenderer master) {
        owner = master;
    }

    @Override
    public void apply() {
        HashMap<String, Integer> map = owner.uniformLocations.get(owner.state.program);
        GLES20.glUniform1f(map.get("samples"), 8f);
        GLES20.glUniform1f(map.get("bokeh"), 0.5f + owner.state.strength / 2f);
        GLES20.glUniform1f(map.get("wise"), 0.001f + owner.state.strength / 36f);
    }
}
