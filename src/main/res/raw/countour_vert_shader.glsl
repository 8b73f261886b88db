#version 100
// The eraser brush outline in surface pixels.
attribute vec4 position;
uniform mat4 projM;
uniform mat4 modelM;

void main() {
    gl_Position = projM * modelM * position;
}
