/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.bradano.bean;

public class Reviewbean {
}
