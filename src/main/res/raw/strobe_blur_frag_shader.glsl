#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// Strobe: ghost copies of the photo, each shifted along direction and toward the centre by
// four more steps of wise; the taps are grouped in fours, so the copies stay apart and edges
// repeat like a multiple exposure, fading out by koeff.
uniform sampler2D Texture;
uniform int kSize;
uniform float koeff[32];
uniform vec2 direction;
uniform float wise;
varying vec2 textureCoordinate;

void main() {
    float mid = float(kSize - 1) * 0.5;
    vec2 trail = (direction + (vec2(0.5) - textureCoordinate) * 0.01) * wise;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 32; i++) {
        if (i >= kSize) break;
        sum += koeff[i] * texture2D(Texture, textureCoordinate + trail * floor((float(i) - mid) / 4.0 + 0.5) * 4.0);
    }
    gl_FragColor = sum;
}
