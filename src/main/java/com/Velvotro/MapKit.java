/*
 * Declares an empty public class with no fields or methods.
 */
package com.Velvotro;

public class MapKit {
}
