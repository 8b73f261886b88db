#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// One pass of a separable blur: kSize taps along direction, spaced by wise, centred on the
// pixel and weighted by koeff (normalised, up to 32).
uniform sampler2D Texture;
uniform int kSize;
uniform float koeff[32];
uniform vec2 direction;
uniform float wise;
varying vec2 textureCoordinate;

void main() {
    float mid = float(kSize - 1) * 0.5;
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 32; i++) {
        if (i >= kSize) break;
        sum += koeff[i] * texture2D(Texture, textureCoordinate + direction * wise * (float(i) - mid));
    }
    gl_FragColor = sum;
}
