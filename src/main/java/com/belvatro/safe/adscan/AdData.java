/*
 * Holds only the private file name constant "adfile.dat" and has no methods.
 */
package com.belvatro.safe.adscan;

public class AdData {

	private static String fileName = "adfile.dat";

}
