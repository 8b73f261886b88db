#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// Tints the photo toward overlayColor by progress (0 keeps it, 1 is the plain colour), keeping
// its alpha so the result stays premultiplied.
uniform sampler2D Texture;
uniform vec4 overlayColor;
uniform float progress;
varying vec2 textureCoordinate;

void main() {
    vec4 color = texture2D(Texture, textureCoordinate);
    gl_FragColor = mix(color, overlayColor * color.a, progress);
}
