package com.jc.overseasdk.check;

/**
 * An object holding a pair of strings.
 */
public class StringPair {
	/**
	 * First element of the pair.
	 */
	public String first;

	/**
	 * Second element of the pair.
	 */
	public String second;

	/**
	 * Constructor setting the fields to their inital values.
	 * 
	 * @param first
	 *            First element of the pair.
	 * @param second
	 *            Second element of the pair.
	 */
	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

}
