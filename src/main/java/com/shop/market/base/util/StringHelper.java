/*
 * Checks text for null or blank: null, "" and "  " all return true.
 */
package com.shop.market.base.util;

public class StringHelper {

    public static boolean isNullOrEmpty(String str){
        return str==null||"".equals(str.trim());
    }
}
