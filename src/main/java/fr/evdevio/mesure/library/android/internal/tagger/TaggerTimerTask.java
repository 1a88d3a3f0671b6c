/*
 * Base for the one-second timer tasks: shared tagger and active flag.
 */
package fr.evdevio.mesure.library.android.internal.tagger;

import java.util.TimerTask;

public abstract class TaggerTimerTask extends TimerTask {

    protected StreamingTagImpl tagger;
    protected boolean active = false;
}
