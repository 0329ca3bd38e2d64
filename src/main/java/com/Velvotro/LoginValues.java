/*
 * Keeps one process-wide string, set and read through static methods.
 */
package com.Velvotro;

public class LoginValues{
	public static String value;
	public static void setValue(String value){
		LoginValues.value = value;
	}
	
	public static String getValue(){
		return value;
	}
}
