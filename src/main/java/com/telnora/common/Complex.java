package com.telnora.common;

/**
 * Immutable: every operation returns a new Complex.
 */
public class Complex {
	private final double re; // the real part
	private final double im; // the imaginary part

	// create a new object with the given real and imaginary parts
	public Complex(double real, double imag) {
		re = real;
		im = imag;
	}

	// return a string representation of the invoking Complex object
	@Override
	public String toString() {
		// (3, 0) prints "3.0", (0, 2) prints "2.0i", (3, -2) prints "3.0 - 2.0i".
		if (im == 0)
			return re + "";
		if (re == 0)
			return im + "i";
		if (im < 0)
			return re + " - " + (-im) + "i";
		return re + " + " + im + "i";
	}

	// return abs/modulus/magnitude
	public double magnitude() {
		// hypot avoids overflow in re*re + im*im for large parts.
		return Math.hypot(re, im);
	}

	// return a new Complex object whose value is the complex sum of this and b
	public Complex add(Complex b) {
		double real = re + b.re;
		double imag = im + b.im;
		return new Complex(real, imag);
	}
	// return a new Complex object whose value is the complex difference of this
	// and b

	public Complex subtract(Complex b) {
		double real = re - b.re;
		double imag = im - b.im;
		return new Complex(real, imag);
	}

	// return a new Complex object whose value is the complex product of this
	// and b
	public Complex multiply(Complex b) {
		// (1+2i)(3+4i) = (3-8) + (4+6)i = -5+10i.
		double real = re * b.re - im * b.im;
		double imag = re * b.im + im * b.re;
		return new Complex(real, imag);
	}
}
