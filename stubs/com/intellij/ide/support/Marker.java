package com.intellij.ide.support;

/**
 * Stand-in for the outside marker type; the licence decoder uses it only as an array element
 * type.
 */
public class Marker
{
}
