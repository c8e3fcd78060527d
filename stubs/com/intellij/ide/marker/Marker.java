package com.intellij.ide.marker;

/**
 * Stand-in for the outside marker type; the licence classes use it only as an array element
 * type.
 */
public class Marker
{
}
