/*
 * Declares an empty type with no fields or methods, so it carries no data.
 */
package com.bradano.bean;

public class Statebean {
}
