package com.obvirio.liquidcinemasdk

// Stateless holder; the byte constructor only forwards to the private one.
class EmptyCompanion private constructor() {

    /**
     * The byte argument is ignored; both constructors build the same empty object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(marker: Byte) : this()
}
