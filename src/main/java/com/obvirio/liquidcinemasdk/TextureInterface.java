/*
 * Plain holder for a texture's name, size and id, with public mutable fields.
 */
package com.obvirio.liquidcinemasdk;

public class TextureInterface {
    public String Name;
    public int Width;
    public int Heigth;
    public int TexId;
}
