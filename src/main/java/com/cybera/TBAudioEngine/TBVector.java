/*
 * Holds a three-float vector that TBAudioEngine passes to its native listener orientation calls.
 */
package com.cybera.TBAudioEngine;

public class TBVector
{
	public float x = 0.f;
	public float y = 0.f;
	public float z = 0.f;
	
	public TBVector()
	{
		
	}
	
	public TBVector(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public TBVector(float val)
	{
		this.x = this.y = this.z = val;
	}
	
	public static TBVector Forward()
	{
		return new TBVector(0.f, 0.f, 1.f);
	}
	public static TBVector Up()
	{
		return new TBVector(0.f, 1.f, 0.f);
	}
	
	/**
	 * Converts a float[] in OpenGL coordinates to TBVector in LH coords
	 */
	public static TBVector fromGL(float[] v)
	{
		// Negating z flips handedness, so GL (1, 2, 3) becomes (1, 2, -3); v must hold at least
		// three elements.
		return new TBVector(v[0], v[1], -v[2]);
	}
}
