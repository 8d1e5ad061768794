/*
 * Declares an empty package-private class with no members.
 */
package com.welnefen.ads.internals.activity;

class EmptyStub {

}
