package com.elnero.elnero;

import app.BaseApplication;

/**
 * Application class for this app; all of its behavior comes from BaseApplication.
 */
public class ElneRo extends BaseApplication {
}
