/*
 * Empty checked exception passed to onError when the parser returns state 3.
 */
package com.solmera.framework.http;

public class ResultException extends Exception {
}
