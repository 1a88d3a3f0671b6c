/*
 * Pairs a branch id with a time; the constructor sets both, and both stay publicly writable.
 */
package com.obvirio.liquidcinemasdk.events;

public class BranchTo {

    public String branchId;
    public int branchTime;

    public BranchTo(String branchId, int branchTime) {
        this.branchId = branchId;
        this.branchTime = branchTime;
    }
}
