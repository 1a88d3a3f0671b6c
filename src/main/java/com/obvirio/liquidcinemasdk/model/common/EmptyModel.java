/*
 * An empty model class with only a public no-argument constructor and no fields.
 */
package com.obvirio.liquidcinemasdk.model.common;

public class EmptyModel {
    public EmptyModel() {
    }
}
