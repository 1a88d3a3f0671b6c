/*
 * Audience request that adds no parameters of its own to the base set; toString reports the serial
 * and the c, p, l3 and l4 params, and String.format prints null for any that are absent.
 */
package fr.evdevio.mesure.library.android.core.request;

import java.util.HashMap;
import java.util.Locale;

public final class AudienceRequest extends BaseRequest {

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isStreaming() {
        // A false result marks this as an audience request rather than a streaming one.
        return false;
    }

    @Override
    public final String toString() {
        HashMap params = getParams();

        return String.format(Locale.getDefault(),
                "AudienceRequest Serial( %s ) Levels( %s / %s / %s / %s )",
                getSerial(), params.get("c"), params.get("p"), params.get("l3"), params.get("l4"));
    }
}
