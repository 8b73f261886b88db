/*
 * Builds a normalized one-dimensional kernel whose size grows with the captured strength, stores
 * it in the renderer's shared weights buffer, and sends kSize, koeff and wise to the program in
 * use.
 */
package star.fragments;

import android.opengl.GLES20;

import java.util.HashMap;

class GaussianPass implements BlurPass {
    final BlurRenderer owner;

    GaussianPass(BlurRenderer master) {
        owner = master;
    }

    private float gaussianWeight(float x) {
        return (float)Math.pow(2.7, -Math.pow(x / 2f, 6) * 200);
    }

    @Override
    public void apply() {
        // Strength 0.5 gives 16, which becomes odd at 15. Strength 0.1 gives 4, which is raised to
        // 5, then 6, then back to 5. Strength 0 gives 1, then 2, then 1, and strength 1 gives 31.
        int kSize = (int)(1f + owner.state.strength * 31f);
        if(owner.state.strength > 0f && kSize < 5)
        {
            kSize = 5;
        }
        float wise = 0.001f + owner.state.strength * 1f;
        // force an odd kernel size
        kSize += (kSize % 2);
        --kSize;

        float sum = 0f;
        for(int i = 0; i < kSize; ++i) {
            // Sample points are evenly spaced and symmetric inside (-1, 1); for kSize 5 the end
            // points are -0.667 and 0.667.
            float w = gaussianWeight(2f * (1 + i) / (kSize + 1) - 1f);
            owner.weights.put(i, w);
            sum += w;
        }
        // Dividing by the sum makes the weights add up to 1, so the blur keeps overall brightness.
        for(int i = 0; i < kSize; ++i) {

            owner.weights.put(i, owner.weights.get(i) / sum);
        }

        HashMap<String, Integer> map = owner.uniformLocations.get(owner.state.program);
        GLES20.glUniform1i(map.get("kSize"), kSize);
        GLES20.glUniform1fv(map.get("koeff"), kSize, owner.weights);
        GLES20.glUniform1f(map.get("wise"), wise);
    }
}
