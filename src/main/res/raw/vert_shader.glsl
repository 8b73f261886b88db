#version 100
// Shared pass-through vertex stage: the quad's position through the model and projection
// matrices, its texture coordinate handed on unchanged.
attribute vec4 position;
attribute vec2 inputTextureCoordinate;
uniform mat4 projM;
uniform mat4 modelM;
varying vec2 textureCoordinate;

void main() {
    gl_Position = projM * modelM * position;
    textureCoordinate = inputTextureCoordinate;
}
