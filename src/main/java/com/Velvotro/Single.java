/*
 * Holds one shared mutable list of strings, empty at class load.
 */
package com.Velvotro;

import java.util.ArrayList;
import java.util.List;

public final class Single {

    public static List<String> childs;
    
    static {
    	childs = new ArrayList<String>();
    }
}
