package com.elnero.bpbaselib;

/**
 * Copies of the generated R.style ids that the code reads. ElneRo_Dialog is the XML style
 * ElneRo.Dialog.
 */
public abstract class StyleIds {
    public static final int ElneRo_Dialog = R.style.ElneRo_Dialog;
    public static final int ToolBarTextAppearance = R.style.ToolBarTextAppearance;
}
