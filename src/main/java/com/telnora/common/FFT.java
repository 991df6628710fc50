package com.telnora.common;

public class FFT {

	// compute the FFT of x[], assuming its length is a power of 2
	public static Complex[] fft(Complex[] x) {
		int N = x.length;

		// base case
		if (N == 1){
			// A fresh array is returned even here, so callers may overwrite their input
			// afterwards.
			return new Complex[] { x[0] };
		}

		// radix 2 Cooley-Tukey FFT
		if (N % 2 != 0) {
			// Only evenness is checked at each level; a length with an odd factor throws deeper
			// down, for example 6 splits into 3.
			throw new RuntimeException("N is not a power of 2");
		}

		// fft of even terms
		Complex[] even = new Complex[N / 2];
		for (int k = 0; k < N / 2; k++)
			even[k] = x[2 * k];
		Complex[] q = fft(even);

		// fft of odd terms (reuses the even-terms buffer)
		Complex[] r = even;
		for (int k = 0; k < N / 2; k++)
			r[k] = x[2 * k + 1];
		r = fft(r);

		// combine
		Complex[] y = new Complex[N];
		for (int k = 0; k < N / 2; k++) {
			// Twiddle angle; for N=4, k=1 it is -π/2, giving wk ≈ 0 - 1i.
			double kth = -2 * k * Math.PI / N;
			Complex wk = new Complex(Math.cos(kth), Math.sin(kth));
			y[k] = q[k].add(wk.multiply(r[k]));  
			y[k + N / 2] = q[k].subtract(wk.multiply(r[k]));
		}
		return y;
	}
}
