/*
 * Mutable 3D point of doubles with value-based equality, hashing and an "(x, y, z)" text form;
 * copy() gives an independent instance, so snapshots are unaffected by later field writes.
 */
package com.telnora.common;

public class Point3D {
    public double x;
    public double y;
    public double z;

    public Point3D(double _x, double _y, double _z) {
        x = _x;
        y = _y;
        z = _z;
    }
    
    public Point3D copy() {
    	return new Point3D(x, y, z);
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Hashes the same bit patterns that equals compares, so equal points always hash alike.
		temp = Double.doubleToLongBits(x);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(z);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Point3D other = (Point3D) obj;
		// Comparing raw bits makes NaN equal to NaN and 0.0 differ from -0.0, unlike ==.
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		if (Double.doubleToLongBits(z) != Double.doubleToLongBits(other.z))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
