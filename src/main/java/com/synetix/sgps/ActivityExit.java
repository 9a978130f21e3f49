/*
 * An empty class with no fields, methods or behaviour.
 */
package com.synetix.sgps;

public class ActivityExit {
}
