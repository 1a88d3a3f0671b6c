/*
 * Declares an empty public final class with no members.
 */
package com.obvirio.liquidcinemasdk;

public final class Placeholder {
}
