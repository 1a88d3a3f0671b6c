/*
 * Holds an on-complete type code and a jump uuid; toString prints both.
 */
package com.obvirio.liquidcinemasdk.events;

public class OnComplete {

    public int OnCompleteType;
    public String JumpUuid;

    @Override
    public String toString() {
        return "OnComplete{" +
                "Type=" + OnCompleteType +
                ", Jump Uuid=" + JumpUuid +
                '}';
    }
}
