package star.fragments;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class RadialPass implements BlurPass {

    final BlurRenderer owner;
    /**
     * Symmetric offsets, densest near zero; 12 entries.
     */
    private final Float[] sampleOffsets = {
        -.13F, -.08F, -.05F, -.03F, -.02F, -.01F, .01F, .02F, .03F, .05F, .08F, .13F
    };
    private List<Float> offsetList = new ArrayList<>(Arrays.asList(sampleOffsets));

    public RadialPass(BlurRenderer renderer) {
        owner = renderer;
    }

    @Override
    public void apply() {
        // Strength 1 gives cut 0; strength 0 gives cut 4, trimming the widest offsets.
        int cut = (int)((1f - owner.state.strength) * 4f);
        // The same count is cut from both ends, so the range stays symmetric.
        List<Float> offsets = offsetList.subList(cut, offsetList.size() - cut);
        // Every entry left is copied, matching the count sent to kSize and koeff.
        for(int i = 0; i < offsets.size(); ++i)
        {
            owner.weights.put(i, offsets.get(i));
        }

        HashMap<String, Integer> map = owner.uniformLocations.get(owner.state.program);
        GLES20.glUniform1f(map.get("wise"), 20f * owner.state.strength);
        GLES20.glUniform1i(map.get("kSize"), offsets.size());
        GLES20.glUniform1fv(map.get("koeff"), offsets.size(), owner.weights);
    }
}
