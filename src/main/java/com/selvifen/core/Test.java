/*
 * Declares an empty public class with no members.
 */
package com.selvifen.core;

public class Test
{
}
