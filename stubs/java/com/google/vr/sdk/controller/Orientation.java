// Stand-in for the Google VR SDK's controller Orientation (com.google.vr.sdk.controller, not
// served by any registry): a rotation quaternion, the identity until a device sets it.
package com.google.vr.sdk.controller;

public class Orientation {
    public float x;
    public float y;
    public float z;
    public float w = 1.0f;
}
