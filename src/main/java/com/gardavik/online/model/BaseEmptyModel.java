/*
 * Adds no fields to ObjectResult, so deserializing into it keeps only the base result fields.
 */
package com.gardavik.online.model;

import com.gardavik.base.net.ObjectResult;

public class BaseEmptyModel extends ObjectResult {
}
