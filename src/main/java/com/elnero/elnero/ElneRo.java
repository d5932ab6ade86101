package com.elnero.elnero;

import com.elnero.bpbaselib.ElneRoApplication;

/**
 * Application class for this app; apart from its action prefix and action activity, all of its
 * behavior comes from ElneRoApplication.
 */
public class ElneRo extends ElneRoApplication {
    @Override
    public String getActionPrefix() {
        return "ELNERO";
    }

    @Override
    public Class getActionActivityClass() {
        return com.elnero.bplib.activities.ElneRoHomeScreenActivity.class;
    }
}
