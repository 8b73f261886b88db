#version 100
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
// Draws the texture as it is (premultiplied).
uniform sampler2D Texture;
varying vec2 textureCoordinate;

void main() {
    gl_FragColor = texture2D(Texture, textureCoordinate);
}
