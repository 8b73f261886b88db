#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// Spin: kSize samples on the arc through the pixel around the centre, up to wise * 0.15 radians
// each way at the largest kernel, weighted by koeff.
uniform sampler2D Texture;
uniform int kSize;
uniform float koeff[32];
uniform float wise;
varying vec2 textureCoordinate;

void main() {
    float mid = float(kSize - 1) * 0.5;
    vec2 d = textureCoordinate - vec2(0.5);
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 32; i++) {
        if (i >= kSize) break;
        float a = (float(i) - mid) * wise * 0.01;
        float c = cos(a);
        float s = sin(a);
        sum += koeff[i] * texture2D(Texture, vec2(0.5) + vec2(d.x * c - d.y * s, d.x * s + d.y * c));
    }
    gl_FragColor = sum;
}
