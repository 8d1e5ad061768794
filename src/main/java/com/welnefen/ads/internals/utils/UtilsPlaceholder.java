/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.welnefen.ads.internals.utils;

class UtilsPlaceholder {
}
