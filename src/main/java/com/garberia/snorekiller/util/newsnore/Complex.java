package com.garberia.snorekiller.util.newsnore;

/**
 * A complex number for the FFTs. sum, cut and cc return a new Complex and leave both operands
 * unchanged, which the in-place butterflies rely on.
 */
public class Complex {
    public double real;
    public double image;

    /**
     * real and image both start at 0.
     */
    public Complex() {
    }

    public Complex(double re) {
        this.real = re;
    }

    public Complex(double re, double im) {
        this.real = re;
        this.image = im;
    }

    public Complex sum(Complex c) {
        return new Complex(real + c.real, image + c.image);
    }

    public Complex cut(Complex c) {
        return new Complex(real - c.real, image - c.image);
    }

    public Complex cc(Complex c) {
        // (a+bi)(c+di) = (ac-bd) + (ad+bc)i. Example: (1+2i)(3+4i) = -5+10i.
        return new Complex(real * c.real - image * c.image, real * c.image + image * c.real);
    }

    /**
     * The magnitude, truncated to int.
     */
    public int getIntValue() {
        // Example: 3+4i gives 5, and 1+1i gives 1 (1.414 truncated).
        return (int) Math.sqrt(real * real + image * image);
    }
}
