#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// Radial (zoom) blur: the average of kSize samples on the line from the centre through the
// pixel, at scales 1 + koeff * wise / 25 (koeff holds the offsets, wise grows with strength).
uniform sampler2D Texture;
uniform int kSize;
uniform float koeff[32];
uniform float wise;
varying vec2 textureCoordinate;

void main() {
    vec2 d = textureCoordinate - vec2(0.5);
    vec4 sum = texture2D(Texture, textureCoordinate);
    for (int i = 0; i < 32; i++) {
        if (i >= kSize) break;
        sum += texture2D(Texture, vec2(0.5) + d * (1.0 + koeff[i] * wise * 0.04));
    }
    gl_FragColor = sum / float(kSize + 1);
}
