/*
 * Declares a public class with no fields or methods of its own.
 */
package com.gardavik.base.utils;

public class GlideUtil {
}
