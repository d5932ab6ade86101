package com.elnero.bpbaselib;

/**
 * Copies of the generated R.dimen ids that the code reads.
 */
public abstract class DimenIds {
    public static final int section_header_height = R.dimen.section_header_height;
}
