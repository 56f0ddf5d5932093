package com.meltavan.taxmobile;

/**
 * Constructed by ServiceClient.getResult, which encodes with android.util.Base64 itself.
 */
public class Base64 {
}
