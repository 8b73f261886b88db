#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// One of three bokeh passes, 120 degrees apart: samples + 1 taps from the pixel along direction
// over a length of wise; bright taps weigh more (more with a larger bokeh), so highlights
// spread into the lens shape.
uniform sampler2D Texture;
uniform float samples;
uniform float bokeh;
uniform vec2 direction;
uniform float wise;
varying vec2 textureCoordinate;

void main() {
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int i = 0; i < 32; i++) {
        if (float(i) > samples) break;
        vec4 color = texture2D(Texture, textureCoordinate + direction * wise * float(i) / samples);
        float w = 1.0 + pow(dot(color.rgb, vec3(0.299, 0.587, 0.114)), 8.0) * bokeh * 16.0;
        sum += color * w;
        total += w;
    }
    gl_FragColor = sum / total;
}
