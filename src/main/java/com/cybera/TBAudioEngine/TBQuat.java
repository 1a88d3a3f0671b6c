/*
 * Holds a quaternion as four public floats; the default constructor and Identity both give the
 * identity rotation (0, 0, 0, 1).
 */
package com.cybera.TBAudioEngine;

public class TBQuat
{
	public float x = 0.f;
	public float y = 0.f;
	public float z = 0.f;
	public float w = 1.f;
	
	public TBQuat()
	{
		
	}
	
	public TBQuat(float x, float y, float z, float w)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
	
	public static TBQuat Identity()
	{
		return new TBQuat(0.f, 0.f, 0.f, 1.f);
	}
}
