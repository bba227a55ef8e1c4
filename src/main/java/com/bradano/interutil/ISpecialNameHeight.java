/*
 * Callback receiving a List of Integer values through setSpecialNameHeightList.
 */
package com.bradano.interutil;

import java.util.List;

public interface ISpecialNameHeight {
    void setSpecialNameHeightList(List<Integer> specialNameHeightList);
}
