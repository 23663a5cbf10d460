package com.elberel.islamicapp.compass.listener;

/** Told when a compass theme has been picked. */
public interface OnClicklistener {
    void onClick();
}
