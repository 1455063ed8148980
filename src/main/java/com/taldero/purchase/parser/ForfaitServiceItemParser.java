/*
 * Declares a class with no fields or methods, so nothing here parses JSON.
 */
package com.taldero.purchase.parser;

public class ForfaitServiceItemParser {
}
