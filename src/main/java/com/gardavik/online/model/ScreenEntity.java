/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.gardavik.online.model;

public class ScreenEntity {
}
